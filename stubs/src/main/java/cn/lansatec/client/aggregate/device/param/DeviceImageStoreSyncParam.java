// Stand-in: the aggregate service's device/image store API type.
package cn.lansatec.client.aggregate.device.param;

import lombok.Data;

@Data
public class DeviceImageStoreSyncParam {
    private String imageStoreId;
}
