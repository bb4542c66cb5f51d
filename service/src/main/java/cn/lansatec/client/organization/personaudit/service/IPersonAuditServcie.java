/*
 * Service contract for self-registration review: add stores a submission, edit changes one, agree
 * and refuse settle one, the batch methods settle several, page lists them, and userCheck and
 * checkById look one up. Each call takes the caller's context and may throw ServiceException; the
 * tests show that a refused registration can no longer be agreed or edited.
 */
package cn.lansatec.client.organization.personaudit.service;

import cn.lansatec.client.organization.personaudit.param.AddPersonAuditParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditCheckParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditQueryParam;
import cn.lansatec.client.organization.personaudit.result.PersonAuditGetResult;
import cn.lansatec.client.organization.personaudit.result.PersonAuditResult;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

/** 人员注册审核 */
public interface IPersonAuditServcie {
    LansatecResult<String> add(AddPersonAuditParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<String> edit(AddPersonAuditParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Takes the same registration shape as add; the tests read the returned String as the id of
     * the newly created person.
     */
    LansatecResult<String> auditAgree(AddPersonAuditParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> auditRefuse(String id, LansatecCallContext context) throws ServiceException;

    /**
     * The tests show that one unknown id fails the whole batch and leaves the known registrations
     * unchanged.
     */
    LansatecResult<Boolean> batchAgree(List<String> ids, LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> batchRefuse(List<String> ids, LansatecCallContext context) throws ServiceException;

    LansatecResult<LansatecPageAble<PersonAuditGetResult>> page(PersonAuditQueryParam param, LansatecPageInfo page, LansatecCallContext context) throws ServiceException;

    LansatecResult<PersonAuditResult> userCheck(PersonAuditCheckParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<PersonAuditGetResult> checkById(PersonAuditParam param, LansatecCallContext context) throws ServiceException;
}
