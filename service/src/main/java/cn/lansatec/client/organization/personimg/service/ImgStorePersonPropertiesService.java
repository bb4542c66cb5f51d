/*
 * Calls that take a LansatecCallContext act for the caller. getList is keyed by an explicit
 * business id, and engineStatus takes no input.
 */
package cn.lansatec.client.organization.personimg.service;

import cn.lansatec.client.organization.personimg.param.AddImgPersonProParam;
import cn.lansatec.client.organization.personimg.param.SwitchParam;
import cn.lansatec.client.organization.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;

/** 人员属性定义、引擎状态与注册图优化开关 */
public interface ImgStorePersonPropertiesService {

    LansatecResult<Boolean> addOrUpdate(AddImgPersonProParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Returns the property definitions of the given business id, wrapped in a PersonProListResult.
     */
    LansatecResult<PersonProListResult> getList(String businessId) throws ServiceException;

    /**
     * Uses the same AddImgPersonProParam input as addOrUpdate.
     */
    LansatecResult<Boolean> init(AddImgPersonProParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<EngineResult> engineStatus() throws ServiceException;

    /**
     * getParam and saveParam read and write the switch carried by PersonPropertiesSwitchResult and
     * SwitchParam.
     */
    LansatecResult<PersonPropertiesSwitchResult> getParam(LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> saveParam(SwitchParam param, LansatecCallContext context) throws ServiceException;
}
