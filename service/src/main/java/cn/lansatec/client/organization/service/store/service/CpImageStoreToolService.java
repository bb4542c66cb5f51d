/*
 * Feature search and extraction over image stores, with no call context passed in. searchMultiple
 * returns one flat hit list. searchMultipleEveryGroup returns hits grouped in a map keyed by
 * String. extractFeature uses the aggregate-layer param and result types directly.
 */
package cn.lansatec.client.organization.service.store.service;

import cn.lansatec.client.aggregate.group.param.AgFeatureExtractParam;
import cn.lansatec.client.aggregate.group.result.AgFeatureExtractResult;
import cn.lansatec.client.organization.service.store.param.CpFeatureQueryParam;
import cn.lansatec.client.organization.service.store.result.CpFeatureQueryResult;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;
import java.util.Map;

/** 图库特征工具（业务取自当前请求的会话） */
public interface CpImageStoreToolService {

    LansatecResult<List<CpFeatureQueryResult>> searchMultiple(CpFeatureQueryParam param) throws ServiceException;

    LansatecResult<Map<String, List<CpFeatureQueryResult>>> searchMultipleEveryGroup(CpFeatureQueryParam param) throws ServiceException;

    LansatecResult<AgFeatureExtractResult> extractFeature(AgFeatureExtractParam param) throws ServiceException;
}
