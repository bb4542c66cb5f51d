// Stand-in: the device management service's API type.
package cn.lansatec.client.device.mgn.atomic.result;

import java.util.List;

import lombok.Data;

@Data
public class AtomicDeviceGetResult {
    private String id;
    private String name;
    private String businessId;
    private String districtId;
    private List<String> imageStoreIds;
}
