/*
 * Three export task entry points, for records, organizations and labels. Unlike most services
 * here, the context comes first and the result is a bare String rather than a LansatecResult. The
 * only declared failure is ServiceException.
 */
package cn.lansatec.client.organization.service;

import cn.lansatec.client.organization.param.ExportLabelTaskParam;
import cn.lansatec.client.organization.param.ExportOrgTaskParam;
import cn.lansatec.client.organization.param.ExportRecordTaskParam;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;

/** 导出任务服务：生成 xlsx 并返回文件id */
public interface ICommonAppExportTaskService {
    String add(LansatecCallContext context, ExportRecordTaskParam param) throws ServiceException;

    String addOrgExport(LansatecCallContext context, ExportOrgTaskParam param) throws ServiceException;

    String addLabelExport(LansatecCallContext context, ExportLabelTaskParam param) throws ServiceException;
}
