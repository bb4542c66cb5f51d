/*
 * Identifies one person within one image store on one device.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class DevicePersonResyncParam {
    private String deviceId;
    private String imageStoreId;
    private String personId;
}
