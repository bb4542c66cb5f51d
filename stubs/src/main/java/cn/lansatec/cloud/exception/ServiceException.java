/*
 * Stand-in for the maker's framework library: the checked failure of a service call.
 */
package cn.lansatec.cloud.exception;

public class ServiceException extends Exception {

    private final String code;

    public ServiceException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
