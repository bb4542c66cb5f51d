/*
 * Extends the image store row, so it also carries imageStoreId, name, status and the three counts.
 */
package cn.lansatec.client.organization.result;

import java.util.List;

import lombok.Data;

/** 设备同步信息：设备、图库、同步月份（yyyy-MM）及状态条数 */
@Data
public class DevicePersonSyncResult extends DevicePersonSyncDetailResult {
    private String deviceId;
    private String deviceName;
    private List<String> imageStoreNames;
    private String syncMonth;
}
