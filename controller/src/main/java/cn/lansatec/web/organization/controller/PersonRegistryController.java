/*
 * Serves the person registration configuration under /component/person/registry: saving it,
 * reading its details, and listing or picking out its properties. Each handler passes the request
 * body and the caller's context to PersonRegistryService and returns the service's result as is. A
 * ServiceException becomes a failed result with the exception's own code and message. Any other
 * exception is logged with its stack trace and mapped to a fixed code for that endpoint.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.service.store.param.AddPersonRegistryParam;
import cn.lansatec.client.organization.service.store.param.QueryPersonRegistryParam;
import cn.lansatec.client.organization.service.store.result.PersonPropertiesResult;
import cn.lansatec.client.organization.service.store.result.PersonRegistryResult;
import cn.lansatec.client.organization.service.store.service.PersonRegistryService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/component/person/registry")
public class PersonRegistryController extends AbstractLansatecController {

    /**
     * The same service type also backs the H5 registry endpoints, so changing its methods affects
     * both controllers.
     */
    @Resource
    private PersonRegistryService personRegistryService;

    /**
     * 人员注册配置保存
     */
    @PostMapping("/save")
    public LansatecResult<Boolean> save(@RequestBody AddPersonRegistryParam addParam) {
        try {
            // The Boolean result built by the service is returned without being inspected here.
            return personRegistryService.save(addParam, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("人员注册配置保存异常", e);
            return LansatecResult.fail("53014515", getMessage("53014515"));
        }
    }

    @PostMapping("/detail")
    public LansatecResult<PersonRegistryResult> detail(@RequestBody QueryPersonRegistryParam param) {
        try {
            return personRegistryService.detail(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("获取人员注册配置详情异常", e);
            return LansatecResult.fail("53014520", getMessage("53014520"));
        }
    }

    @PostMapping("/properties/list")
    public LansatecResult<List<PersonPropertiesResult>> getPropertyList(@RequestBody QueryPersonRegistryParam param) {
        try {
            // The registration and audit property lists share the fallback code 53014521, so only
            // the log line tells those two failures apart.
            return personRegistryService.getRegistryPropertyList(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("获取人员注册属性列表异常", e);
            return LansatecResult.fail("53014521", getMessage("53014521"));
        }
    }

    @PostMapping("/audit/properties/list")
    public LansatecResult<List<PersonPropertiesResult>> getAuditPropertyList(@RequestBody QueryPersonRegistryParam param) {
        try {
            return personRegistryService.getAuditPropertyList(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("获取人员审核属性列表异常", e);
            return LansatecResult.fail("53014521", getMessage("53014521"));
        }
    }

    @PostMapping("/properties/getunique")
    LansatecResult<PersonPropertiesResult> getUniqueRegistryProperty(@RequestBody QueryPersonRegistryParam param) throws ServiceException {
        try {
            return personRegistryService.getUniqueRegistryProperty(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("获取人员注册属性中唯一且必填的属性异常", e);
            return LansatecResult.fail("53014523", getMessage("53014523"));
        }
    }

    @PostMapping("/properties/getbindproperty")
    LansatecResult<PersonPropertiesResult> getBindProperty(@RequestBody QueryPersonRegistryParam param) throws ServiceException {
        try {
            return personRegistryService.getBindProperty(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("获取人员注册属性中唯一且必填的属性异常", e);
            return LansatecResult.fail("53014523", getMessage("53014523"));
        }
    }
}
