// Stand-in: the aggregate service's device/image store API type.
package cn.lansatec.client.aggregate.device.service;

import cn.lansatec.client.aggregate.device.param.DeviceImageStoreReSyncParam;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreQueryResult;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreReSyncResult;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

public interface AggDeviceImageStoreService {

    /** 设备重新同步：返回设备携带的图库 */
    LansatecResult<List<DeviceImageStoreReSyncResult>> reSync(DeviceImageStoreReSyncParam param, LansatecCallContext context);

    /** 租户设备携带的图库，deviceId 为空时查全部设备 */
    List<DeviceImageStoreQueryResult> query(String businessId, String deviceId);
}
