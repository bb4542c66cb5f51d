/*
 * Three POST endpoints queue an export job, for person search records, organizations or labels,
 * and all three follow the same steps. Each stamps the businessId request header onto the posted
 * query and copies the query's matching properties into the export parameter type its service
 * method expects. It then calls that method with the caller's context. A non-null file id goes
 * back as the success payload, and a null id yields the fixed EXPORT_TASK_FAILURE code and
 * message. A ServiceException is declared but not caught here, so it leaves the method instead of
 * becoming a failure result.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.common.enums.CommonExportStateCodeEnum;
import cn.lansatec.client.organization.param.ExportLabelTaskParam;
import cn.lansatec.client.organization.param.ExportOrgTaskParam;
import cn.lansatec.client.organization.param.ExportRecordTaskParam;
import cn.lansatec.client.organization.param.PageLabelParam;
import cn.lansatec.client.organization.param.organization.QueryOrganizationParam;
import cn.lansatec.client.organization.personimg.param.QueryImgPersonParam;
import cn.lansatec.client.organization.service.ICommonAppExportTaskService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.service.organization.common.CommonDownloadDataConfig;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CommonAppExportTaskController extends AbstractLansatecController {

    private static final Logger log = LoggerFactory.getLogger(CommonAppExportTaskController.class);

    @Autowired
    private ICommonAppExportTaskService commonAppExportTaskService;

    @Autowired
    private CommonDownloadDataConfig commonDownloadDataConfig;

    @PostMapping(value = "/component/export/record/add")
    public LansatecResult<?> add(@RequestHeader("businessId") String businessId,
                                  @RequestBody QueryImgPersonParam task) throws ServiceException {
        // The header overrides any businessId sent in the body, and it is set before the copy so
        // BeanUtils can carry it into taskParam when that type has a matching property.
        task.setBusinessId(businessId);
        LansatecCallContext lansatecCallContext = getLansatecContext();
        logger.info("添加人员检索记录导出任务... {}", task);

        ExportRecordTaskParam taskParam = new ExportRecordTaskParam();
        // BeanUtils.copyProperties copies only properties whose names and types match on both
        // classes. Query fields without a counterpart are dropped silently, so renaming a field on
        // either side can lose filter criteria with no error.
        BeanUtils.copyProperties(task, taskParam);

        String fileId = commonAppExportTaskService.add(lansatecCallContext, taskParam);
        // Null is the only failure signal checked, so any non-null id, even an empty string, is
        // reported as success.
        if (fileId != null) {
            logger.info("添加人员检索记录导出任务成功 fileId = {}", fileId);
            return LansatecResult.success(fileId);
        }
        logger.info("添加人员检索记录导出任务失败{}", task);
        // Both values come from one enum constant, so every failed add returns the same code and
        // message whatever made the service return null.
        return LansatecResult.fail(CommonExportStateCodeEnum.EXPORT_TASK_FAILURE.getCode(), CommonExportStateCodeEnum.EXPORT_TASK_FAILURE.getMessage());
    }

    @PostMapping(value = "/component/export/org/add")
    public LansatecResult<?> addOrgExport(@RequestHeader("businessId") String businessId,
                                  @RequestBody QueryOrganizationParam task) throws ServiceException {
        // Same order as add: the header is set first so the copy on the next step can carry it
        // into ExportOrgTaskParam.
        task.setBusinessId(businessId);
        LansatecCallContext lansatecCallContext = getLansatecContext();
        logger.info("添加机构检索记录导出任务... {}", task);

        ExportOrgTaskParam taskParam = new ExportOrgTaskParam();
        // Only QueryOrganizationParam properties whose name and type match ExportOrgTaskParam
        // reach the service.
        BeanUtils.copyProperties(task, taskParam);

        String fileId = commonAppExportTaskService.addOrgExport(lansatecCallContext, taskParam);
        if (fileId != null) {
            logger.info("添加机构检索记录导出任务成功 fileId = {}", fileId);
            return LansatecResult.success(fileId);
        }
        logger.info("添加机构检索记录导出任务失败{}", task);
        return LansatecResult.fail(CommonExportStateCodeEnum.EXPORT_TASK_FAILURE.getCode(), CommonExportStateCodeEnum.EXPORT_TASK_FAILURE.getMessage());
    }


    /**
     * The label export repeats the sequence of the record and organization exports, with
     * PageLabelParam copied into ExportLabelTaskParam.
     */
    @PostMapping(value = "/component/export/label/add")
    public LansatecResult<?> addLabelExport(@RequestHeader("businessId") String businessId,
                                  @RequestBody PageLabelParam task) throws ServiceException {
        task.setBusinessId(businessId);
        LansatecCallContext lansatecCallContext = getLansatecContext();
        logger.info("添加标签检索记录导出任务... {}", task);

        ExportLabelTaskParam taskParam = new ExportLabelTaskParam();
        // Matching is by property name and type, so a PageLabelParam field that
        // ExportLabelTaskParam lacks is left out of the export.
        BeanUtils.copyProperties(task, taskParam);

        String fileId = commonAppExportTaskService.addLabelExport(lansatecCallContext, taskParam);
        if (fileId != null) {
            logger.info("添加标签检索记录导出任务成功 fileId = {}", fileId);
            return LansatecResult.success(fileId);
        }
        logger.info("添加标签检索记录导出任务失败{}", task);
        return LansatecResult.fail(CommonExportStateCodeEnum.EXPORT_TASK_FAILURE.getCode(), CommonExportStateCodeEnum.EXPORT_TASK_FAILURE.getMessage());
    }
}
