// Stand-in: the device SDK's v2 protocol type (the devices' side of /device/V2).
package cn.lansatec.device.sdk.protocol.entity.v2proto.http.result;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class UpdatePersonResult {
    private String groupId;
    private List<Person> persons;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Person {
        private String personId;
        private String name;
        /** add 新增或更新，delete 删除 */
        private String operation;
    }
}
