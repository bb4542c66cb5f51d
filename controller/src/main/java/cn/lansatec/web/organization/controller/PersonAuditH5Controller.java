/*
 * Exposes two registration calls, add and userCheck, under /h5/person/register. They call the same
 * IPersonAuditServcie methods as the /component/person/register endpoints, with the context from
 * getLansatecContext(). A ServiceException becomes a fail result carrying its own code and
 * message; any other exception leaves the handler.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.personaudit.param.AddPersonAuditParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditCheckParam;
import cn.lansatec.client.organization.personaudit.result.PersonAuditResult;
import cn.lansatec.client.organization.personaudit.service.IPersonAuditServcie;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * api接口
 * 
 */
@RestController
@RequestMapping("/h5/person/register")
public class PersonAuditH5Controller extends AbstractLansatecController {


	@Resource
	private IPersonAuditServcie personAuditServcie;
	


	/**
	 * Same service call as the component add endpoint, with no validation annotation on the body.
	 */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public LansatecResult<String> add(@RequestBody AddPersonAuditParam addPersonAuditParam) {
		try {
			return personAuditServcie.add(addPersonAuditParam,this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}

	@RequestMapping(value = "/userCheck", method = RequestMethod.POST)
	public LansatecResult<PersonAuditResult> userCheck(@RequestBody PersonAuditCheckParam personAuditCheckParam) {
		try {
			return personAuditServcie.userCheck(personAuditCheckParam,this.getLansatecContext());
		} catch (ServiceException e) {
			return LansatecResult.fail(e.getCode(), e.getMessage());
		}
	}
}
