/*
 * Deletes operation log records by id, limited to the caller's company because the company id is
 * part of the delete condition. Ids that belong to another company match nothing, and the call
 * reports success no matter how many rows were removed.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.param.OperationLogDelParam;
import cn.lansatec.client.organization.service.IOperationLogService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.service.organization.dao.OperationLogRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** 操作日志：按id批量删除本企业的记录 */
@Service
public class OperationLogServiceImpl implements IOperationLogService {
    @Autowired
    private OperationLogRepository operationLogRepository;

    @Override
    public LansatecResult<Boolean> delete(OperationLogDelParam param, LansatecCallContext context) throws ServiceException {
        operationLogRepository.deleteByBusinessIdAndIdIn(context.getCompany().getCompanyId(), param.getIds());
        return LansatecResult.success(true);
    }
}
