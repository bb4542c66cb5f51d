/*
 * Only deletion is offered. The param selects the logs, and the Boolean result reports the
 * outcome.
 */
package cn.lansatec.client.organization.service;

import cn.lansatec.client.organization.param.OperationLogDelParam;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;

/** 操作日志服务 */
public interface IOperationLogService {
    LansatecResult<Boolean> delete(OperationLogDelParam param, LansatecCallContext context) throws ServiceException;
}
