/*
 * Maps the person registration review workflow onto POST endpoints under
 * /component/person/register: creating and editing a registration, agreeing to or refusing one or
 * many, paging through them, a front-end check and a lookup by id. Each handler passes its input
 * and the context from getLansatecContext() to IPersonAuditServcie and returns the service's
 * result as is. A ServiceException becomes a fail result with the exception's own code and
 * message. Only checkById also catches other exceptions; in every other handler they leave the
 * method uncaught.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.personaudit.param.AddPersonAuditBatchParam;
import cn.lansatec.client.organization.personaudit.param.AddPersonAuditParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditCheckParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditQueryParam;
import cn.lansatec.client.organization.personaudit.result.PersonAuditGetResult;
import cn.lansatec.client.organization.personaudit.result.PersonAuditResult;
import cn.lansatec.client.organization.personaudit.service.IPersonAuditServcie;
import cn.lansatec.cloud.annotation.LansatecParamsValidate;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description 人员注册审核接口
 * 
 */
@RestController
@RequestMapping("/component/person/register")
public class PersonAuditController extends AbstractLansatecController {


	/**
	 * All service calls in this class go through this one field.
	 */
	@Autowired
	private IPersonAuditServcie personAuditServcie;
	

	/**
	 * 注册信息新建
	 * @param addPersonAuditParam
	 * @return
	 */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public LansatecResult<String> add(@RequestBody AddPersonAuditParam addPersonAuditParam) {
		try {
			return personAuditServcie.add(addPersonAuditParam,this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}


	/**
	 * 注册信息修改
	 * @param addPersonAuditParam
	 * @return
	 */
	@RequestMapping(value = "/edit", method = RequestMethod.POST)
	@LansatecParamsValidate
	public LansatecResult<String> edit(@RequestBody AddPersonAuditParam addPersonAuditParam) {
		// Of add and edit, which both take AddPersonAuditParam, only edit carries
		// @LansatecParamsValidate. Add hands the body to the service as received.
		try {
			return personAuditServcie.edit(addPersonAuditParam,this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}

	/**
	 * 同意注册
	 * @param addPersonAuditParam
	 * @return
	 */
	@RequestMapping(value = "/agree", method = RequestMethod.POST)
	public LansatecResult<String> auditAgree (@RequestBody AddPersonAuditParam addPersonAuditParam) {
		try {
			// Agreeing takes the full AddPersonAuditParam body, while refusing a single
			// registration takes only an id.
			return personAuditServcie.auditAgree(addPersonAuditParam,this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}

	/**
	 * 拒绝注册
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/refuse", method = RequestMethod.POST)
	public LansatecResult<Boolean> auditRefuse(@RequestParam("id")String id) {
		try {
			// The id comes from a request parameter, not a JSON body. @RequestParam is required by
			// default, so Spring rejects a request without id before this method runs.
			return personAuditServcie.auditRefuse(id,this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}


	/**
	 * 批量同意审核
	 * @param addPersonAuditBatchParam
	 * @return
	 */
	@RequestMapping(value = "/batchAgree", method = RequestMethod.POST)
	public LansatecResult<Boolean> batchAgree(@RequestBody AddPersonAuditBatchParam addPersonAuditBatchParam) {
		try {
			// Only the ids list of the batch body is passed on; any other field it carries is not
			// read by this endpoint.
			return personAuditServcie.batchAgree(addPersonAuditBatchParam.getIds(),this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}

	/**
	 * 批量拒绝审核
	 * @param addPersonAuditBatchParam
	 * @return
	 */
	@RequestMapping(value = "/batchRefuse", method = RequestMethod.POST)
	public LansatecResult<Boolean> batchRefuse (@RequestBody AddPersonAuditBatchParam addPersonAuditBatchParam) {
		try {
			// As in batchAgree, only the ids are handed to the service.
			return personAuditServcie.batchRefuse(addPersonAuditBatchParam.getIds(),this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}


	/**
	 * 人像注册查询
	 * @param personAuditQueryParam
	 * @return
	 */
	@RequestMapping(value = "/page", method = RequestMethod.POST)
	public LansatecResult<LansatecPageAble<PersonAuditGetResult>> page(@RequestBody PersonAuditQueryParam personAuditQueryParam) {
		// The page object is built before the try block. An exception raised while reading
		// currentPage and rowsOfPage or creating LansatecPageInfo is therefore not turned into a
		// fail result.
		LansatecPageInfo page = new LansatecPageInfo(
				personAuditQueryParam.getCurrentPage(), personAuditQueryParam.getRowsOfPage());
		try {
			return personAuditServcie.page(personAuditQueryParam,page,this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}

	/**
	 * 前台校验
	 * @param personAuditCheckParam
	 * @return
	 */
	@RequestMapping(value = "/userCheck", method = RequestMethod.POST)
	public LansatecResult<PersonAuditResult> userCheck(@RequestBody PersonAuditCheckParam personAuditCheckParam) {
		try {
			// Returns a PersonAuditResult rather than a string or boolean. The same service call
			// is also reachable under /h5/person/register through PersonAuditH5Controller.
			return personAuditServcie.userCheck(personAuditCheckParam,this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}

	/**
	 * 根据Id查询审核结果
	 * @param personAuditParam
	 * @return
	 */
	@RequestMapping(value = "/checkById", method = RequestMethod.POST)
	public LansatecResult<PersonAuditGetResult> checkById(@RequestBody PersonAuditParam personAuditParam) {
		try {
			return personAuditServcie.checkById(personAuditParam,this.getLansatecContext());
		} catch (ServiceException e){
			return LansatecResult.fail(e.getCode(), e.getMessage());
		} catch (Exception e){
			// Only the exception message is logged, without the stack trace. The caller receives
			// the fixed code 53060548 with the text getMessage returns for it.
			logger.error("根据Id查询注册结果异常:{}",e.getMessage());
			return LansatecResult.fail("53060548", getMessage("53060548"));
		}
	}



}
