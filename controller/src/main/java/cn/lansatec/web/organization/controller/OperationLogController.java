/*
 * Exposes one POST endpoint under /operation/log that hands a batch delete of operation log
 * entries to IOperationLogService. It returns the service's result unchanged and turns any failure
 * into a fail result.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.param.OperationLogDelParam;
import cn.lansatec.client.organization.service.IOperationLogService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description operation log
 * @FileName OperationLogController.java
 *
 */
@RestController("operationLogController")
@RequestMapping("/operation/log")
public class OperationLogController extends AbstractLansatecController {

    /**
     * The service receives the caller's context from getLansatecContext() together with the
     * delete parameters.
     */
    @Autowired
    private IOperationLogService operationLogService;

    /**
     * 批量删除操作日志
     *
     * @param operationLogDelParam 操作日志删除参数
     * @return 操作日志删除结果
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    public LansatecResult<Boolean> delete(@RequestBody OperationLogDelParam operationLogDelParam) {
        try {
            return operationLogService.delete(operationLogDelParam, this.getLansatecContext());
        } catch (ServiceException e) {
            // A ServiceException keeps its own code and message, so the caller sees the service's
            // reason unchanged.
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            // Any other exception is logged with its stack trace and replaced by the fixed code
            // 53015201 with the text getMessage returns for it, so the response keeps the same
            // shape whatever failed.
            logger.error("操作日志删除失败，原因：", e);
            return LansatecResult.fail("53015201",
                    getMessage("53015201"));
        }
    }


}
