/*
 * Binds NamedService to the organization type params and results, queries with QueryOrgTypeParam,
 * and adds init and commonList.
 */
package cn.lansatec.client.organization.service;

import cn.lansatec.client.organization.param.QueryOrgTypeParam;
import cn.lansatec.client.organization.param.organization.*;
import cn.lansatec.client.organization.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

/** 机构类别服务 */
public interface OrganizationTypeService extends NamedService<AddOrganizationTypeParam, EditOrganizationTypeParam,
        DelOrganizationTypeParam, QueryOrgTypeParam, OrganizationTypeResult, OrganizationTypeListResult> {
    /**
     * init takes the edit param type, not the add type.
     */
    LansatecResult<Boolean> init(EditOrganizationTypeParam param, LansatecCallContext context) throws ServiceException;
    /**
     * commonList needs only the caller context, with no query.
     */
    LansatecResult<List<OrganizationTypePropertyCommonResult>> commonList(LansatecCallContext context) throws ServiceException;
}
