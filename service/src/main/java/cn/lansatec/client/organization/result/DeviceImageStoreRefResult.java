/*
 * Lombok adds a no-arg and an all-args constructor. The all-args one takes the device name, then
 * the store names.
 */
package cn.lansatec.client.organization.result;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 设备及其图库 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeviceImageStoreRefResult {
    private String deviceName;
    private List<String> imageStoreNames;
}
