/*
 * Stand-in for the maker's framework library: the common result of a service call.
 */
package cn.lansatec.cloud.result;

import lombok.Data;

@Data
public class LansatecResult<T> {

    public static final String SUCCESS_CODE = "00000000";

    private String code;

    private String message;

    private T data;

    public static <T> LansatecResult<T> success(T data) {
        LansatecResult<T> result = new LansatecResult<>();
        result.setCode(SUCCESS_CODE);
        result.setMessage("success");
        result.setData(data);
        return result;
    }

    public static <T> LansatecResult<T> fail(String code, String message) {
        LansatecResult<T> result = new LansatecResult<>();
        result.setCode(code);
        result.setMessage(message);
        return result;
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }
}
