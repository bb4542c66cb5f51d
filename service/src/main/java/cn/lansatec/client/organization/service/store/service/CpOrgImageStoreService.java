/*
 * Links organizations to image stores. add and delete take the same org-store pair, and query and
 * page share one filter, returning a list or a page of links. No method declares ServiceException.
 */
package cn.lansatec.client.organization.service.store.service;

import cn.lansatec.client.organization.service.store.param.*;
import cn.lansatec.client.organization.service.store.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

/** 机构与图库关联 */
public interface CpOrgImageStoreService {

    LansatecResult<Boolean> add(BaseOrgImageStoreParam param, LansatecCallContext context);

    LansatecResult<Boolean> delete(BaseOrgImageStoreParam param, LansatecCallContext context);

    LansatecResult<List<OrgImageStoreResult>> query(QueryOrgImageStoreParam param, LansatecCallContext context);

    LansatecResult<LansatecPageAble<OrgImageStoreResult>> page(QueryOrgImageStoreParam param, LansatecCallContext context);
}
