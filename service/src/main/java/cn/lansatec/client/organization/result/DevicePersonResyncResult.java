/*
 * Outcome row of a resync for one device, image store and person, with a code.
 */
package cn.lansatec.client.organization.result;

import lombok.Data;

@Data
public class DevicePersonResyncResult {
    private String deviceId;
    private String imageStoreId;
    private String personId;
    private String code;
}
