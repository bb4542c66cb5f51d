// Stand-in: the aggregate service's device/image store API type.
package cn.lansatec.client.aggregate.device.result;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeviceImageStoreQueryResult {
    private String deviceId;
    private String imageStoreId;
}
