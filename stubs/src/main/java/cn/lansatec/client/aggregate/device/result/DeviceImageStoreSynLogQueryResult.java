// Stand-in: the aggregate service's device/image store API type.
package cn.lansatec.client.aggregate.device.result;

import java.util.Date;

import lombok.Data;

@Data
public class DeviceImageStoreSynLogQueryResult {
    private String deviceId;
    private String imageStoreId;
    private String personId;
    /** 设备请求码 20110..20113 */
    private String requestCode;
    private boolean success;
    private String reason;
    private Date createTime;
}
