// Stand-in: the device management service's API type.
package cn.lansatec.client.device.mgn.atomic.service;

import cn.lansatec.client.device.mgn.atomic.param.CoreDeviceQueryParam;
import cn.lansatec.client.device.mgn.atomic.param.CoreDistrictQueryParam;
import cn.lansatec.client.device.mgn.atomic.result.AtomicDeviceGetResult;
import cn.lansatec.client.device.mgn.atomic.result.CoreDistrictTreeResult;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

public interface AtomicDeviceService {

    LansatecResult<List<AtomicDeviceGetResult>> list(CoreDeviceQueryParam param, LansatecCallContext context);

    /** 区域树，从指定节点或顶层开始 */
    LansatecResult<List<CoreDistrictTreeResult>> districtTree(CoreDistrictQueryParam param);
}
