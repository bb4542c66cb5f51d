// Stand-in: the device SDK's v2 protocol type (the devices' side of /device/V2).
package cn.lansatec.device.sdk.protocol.entity.v2proto.http.result;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class UpdateGroupResult {
    private List<Group> groups;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Group {
        private String groupId;
        private String groupName;
        /** 全量同步：设备先清空该图库 */
        private boolean full;
    }
}
