/*
 * Offers the H5 side of person registration under /h5/person/registry, exposing two of the read
 * calls on PersonRegistryService that the management controller also has. Unlike that controller,
 * a failure never passes the service's own code to the client. Both ServiceException and other
 * exceptions are logged by message only, without a stack trace, and the method then falls through
 * to a fixed failure code.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.service.store.param.QueryPersonRegistryParam;
import cn.lansatec.client.organization.service.store.result.PersonPropertiesResult;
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
@RequestMapping("/h5/person/registry")
public class PersonRegistryH5Controller extends AbstractLansatecController {

    @Resource
    private PersonRegistryService personRegistryService;

    /**
     * H5获取人员注册属性列表
     */
    @PostMapping("/properties/list")
    public LansatecResult<List<PersonPropertiesResult>> getPropertyList(@RequestBody QueryPersonRegistryParam param) {
        try {
            return personRegistryService.getRegistryPropertyList(param, getLansatecContext());
        } catch (ServiceException e) {
            logger.warn("H5获取人员注册属性列表异常:{}", e.getMessage());
        } catch (Exception e) {
            logger.error("H5获取人员注册属性列表未知异常:{}", e.getMessage());
        }
        // Reached only after one of the catches above, because a successful call returns from
        // inside the try. A ServiceException's own code is replaced by 53014521.
        return LansatecResult.fail("53014521", getMessage("53014521"));
    }

    /**
     * H5获取人员注册属性中唯一且必填的属性
     */
    @PostMapping("/properties/getunique")
    LansatecResult<PersonPropertiesResult> getUniqueRegistryProperty(@RequestBody QueryPersonRegistryParam param) throws ServiceException {
        try {
            return personRegistryService.getUniqueRegistryProperty(param, getLansatecContext());
        } catch (ServiceException e) {
            logger.warn("H5获取人员注册属性中唯一且必填的属性异常:{}", e.getMessage());
        } catch (Exception e) {
            logger.error("H5获取人员注册属性中唯一且必填的属性未知异常:{}", e.getMessage());
        }
        // Same fall-through as above: every failure, whatever its cause, ends in 53014523.
        return LansatecResult.fail("53014523", getMessage("53014523"));
    }
}
