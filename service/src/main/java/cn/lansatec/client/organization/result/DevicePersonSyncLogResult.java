package cn.lansatec.client.organization.result;

import cn.lansatec.client.aggregate.device.result.DeviceImageStoreSynLogQueryResult;

/**
 * 设备同步记录
 */
public class DevicePersonSyncLogResult extends DeviceImageStoreSynLogQueryResult {
}
