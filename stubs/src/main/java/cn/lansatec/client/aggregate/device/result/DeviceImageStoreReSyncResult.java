// Stand-in: the aggregate service's device/image store API type.
package cn.lansatec.client.aggregate.device.result;

import lombok.Data;

@Data
public class DeviceImageStoreReSyncResult {
    private String deviceId;
    private String imageStoreId;
}
