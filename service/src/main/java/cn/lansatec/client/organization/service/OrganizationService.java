/*
 * Organization lifecycle and queries: create, edit, delete, enable or disable, full or one-level
 * trees, person membership, paged, listed and single lookups, plus name and area maps. Of these
 * methods, only edit and tree declare ServiceException.
 */
package cn.lansatec.client.organization.service;

import cn.lansatec.client.organization.param.*;
import cn.lansatec.client.organization.param.organization.*;
import cn.lansatec.client.organization.result.*;
import cn.lansatec.client.organization.service.store.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;
import java.util.Map;

/** 机构服务 */
public interface OrganizationService {
    LansatecResult<String> add(AddOrganizationParam param, LansatecCallContext context);
    LansatecResult<Boolean> edit(EditOrganizationParam param, LansatecCallContext context) throws ServiceException;
    LansatecResult<Boolean> delete(DelOrganizationParam param, LansatecCallContext context);
    /**
     * enable and disable reuse the query param rather than a dedicated one.
     */
    LansatecResult<Boolean> enable(QueryOrganizationParam param, LansatecCallContext context);
    LansatecResult<Boolean> disable(QueryOrganizationParam param, LansatecCallContext context);
    /**
     * Returns nested TreeOrganizationResult nodes. getNextTree takes the same param type but
     * returns flat nodes that only carry hasChildren.
     */
    LansatecResult<List<TreeOrganizationResult>> tree(NextTreeOrganizationParam param, LansatecCallContext context) throws ServiceException;
    LansatecResult<List<NextTreeOrganizationResult>> getNextTree(NextTreeOrganizationParam param, LansatecCallContext context);
    LansatecResult<Boolean> addPerson(AddPersonOrgParam param, LansatecCallContext context);
    LansatecResult<Boolean> delPerson(DelPersonOrgParam param, LansatecCallContext context);
    /**
     * Paging comes from a separate LansatecPageInfo.
     */
    LansatecResult<LansatecPageAble<OrganizationResult>> getPage(QueryOrganizationParam param, LansatecPageInfo page, LansatecCallContext context);
    LansatecResult<List<OrganizationResult>> getList(QueryOrganizationParam param, LansatecCallContext context);
    LansatecResult<OrganizationResult> detail(QueryOrganizationParam param, LansatecCallContext context);
    LansatecResult<Map<String, String>> listNames(QueryOrganizationParam param, LansatecCallContext context);
    /**
     * OrganizationAreaResult pairs organization ids with area type names in a single map.
     */
    LansatecResult<OrganizationAreaResult> listAreas(QueryOrganizationParam param, LansatecCallContext context);
}
