// Stand-in: the device management service's API type.
package cn.lansatec.client.device.mgn.atomic.param;

import lombok.Data;

@Data
public class CoreDeviceQueryParam {
    private String businessId;
    private String name;
    private String districtId;
}
