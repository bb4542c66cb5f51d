/*
 * Single entry point that returns the whole district tree for a query, wrapped in a
 * LansatecResult, and throws ServiceException on failure.
 */
package cn.lansatec.client.organization.personimg.service;

import cn.lansatec.client.device.mgn.atomic.param.CoreDistrictQueryParam;
import cn.lansatec.client.device.mgn.atomic.result.CoreDistrictTreeResult;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

/**
 * 区域服务
 */
public interface DistrictService {

    LansatecResult<List<CoreDistrictTreeResult>> getAllTree(CoreDistrictQueryParam param) throws ServiceException;
}
