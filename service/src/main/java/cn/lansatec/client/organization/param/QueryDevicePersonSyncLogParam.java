package cn.lansatec.client.organization.param;

import cn.lansatec.client.aggregate.device.param.DeviceImageStoreSynLogQueryParam;

/**
 * 设备同步记录查询参数（设备、图库、分页）
 */
public class QueryDevicePersonSyncLogParam extends DeviceImageStoreSynLogQueryParam {
}
