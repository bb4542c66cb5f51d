/*
 * Generic contract shared by AreaTypeService, which only binds the type parameters, and
 * OrganizationTypeService, which adds two methods. One query type Q drives detail, page and
 * getList. page also takes a LansatecPageInfo, and add returns a String.
 */
package cn.lansatec.client.organization.service;

import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

/** 机构类别、区域类型共有的接口：A/U/D/Q 新增/编辑/删除/查询参数，R/L 详情/列表结果 */
public interface NamedService<A, U, D, Q, R, L> {
    LansatecResult<String> add(A param, LansatecCallContext context) throws ServiceException;
    LansatecResult<Boolean> edit(U param, LansatecCallContext context) throws ServiceException;
    LansatecResult<Boolean> delete(D param, LansatecCallContext context) throws ServiceException;
    LansatecResult<R> detail(Q param, LansatecCallContext context) throws ServiceException;
    LansatecResult<LansatecPageAble<L>> page(Q param, LansatecPageInfo page, LansatecCallContext context) throws ServiceException;
    LansatecResult<List<L>> getList(Q param, LansatecCallContext context) throws ServiceException;
}
