/*
 * Exposes organization-unit endpoints under /component/organization-unit. Each one takes a JSON
 * request body, passes it with the request context inherited from AbstractLansatecController to
 * one OrganizationService bean, and returns that service's LansatecResult unchanged. Only the list
 * and edit endpoints catch exceptions and turn them into failure results. The tree endpoint never
 * calls the service.
 */
package cn.lansatec.web.organization.controller.org;

import cn.lansatec.client.organization.param.organization.EditOrganizationParam;
import cn.lansatec.client.organization.param.organization.EditUnitParam;
import cn.lansatec.client.organization.param.organization.QueryOrganizationParam;
import cn.lansatec.client.organization.result.TreeOrganizationResult;
import cn.lansatec.client.organization.service.OrganizationService;
import cn.lansatec.client.organization.service.store.result.OrganizationAreaResult;
import cn.lansatec.client.organization.service.store.result.OrganizationResult;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.service.organization.utils.BeanCopyUtils;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 单位信息控制器
 */

@RestController
@RequestMapping("/component/organization-unit")
public class OrganizationUnitController extends AbstractLansatecController {

    /**
     * Bound by name to the bean organizationUnitServiceImpl, so every delegating endpoint in this
     * controller goes to that one OrganizationService implementation.
     */
    @Autowired
    @Qualifier("organizationUnitServiceImpl")
    private OrganizationService organizationService;

    @PostMapping(value = "/tree")
    public LansatecResult<List<TreeOrganizationResult>> listUnitTree(@RequestBody QueryOrganizationParam param){
        // Every request gets failure code 99999999 with a fixed message, and the parameter is
        // never read.
        return LansatecResult.fail("99999999", "暂不支持");
    }

    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public LansatecResult<List<OrganizationResult>> listUnit(@RequestBody QueryOrganizationParam param) {
        // Any exception from the service is logged with its stack trace and replaced by failure
        // code 53003300, whose text comes from the inherited message lookup.
        try {
            return organizationService.getList(param, getLansatecContext());
        } catch (Exception e) {
            logger.error("单位全量查询失败，原因：", e);
            return LansatecResult.fail("53003300", getMessage("53003300"));
        }
    }

    /**
     * This mapping has no method attribute, so it accepts any HTTP method, unlike the POST-only
     * endpoints around it.
     */
    @RequestMapping("/edit")
    public LansatecResult<Boolean> edit(@RequestBody EditUnitParam param){
        // The service edits with EditOrganizationParam, so the unit parameter is first copied into
        // a new instance. The copy runs outside the try, so an exception thrown while copying is
        // not turned into a failure result.
        EditOrganizationParam targetParam = new EditOrganizationParam();
        BeanCopyUtils.copyPropertiesIgnoreNull(param, targetParam);
        try {
            return organizationService.edit(targetParam,getLansatecContext());
        } catch (Exception e) {
            logger.error("unit edit error: " , e);
            // Edit failures are logged and answered with code and message both set to "1" rather
            // than a looked-up message.
            return LansatecResult.fail("1","1");
        }
    }

    @PostMapping(value = "/detail")
    public LansatecResult<OrganizationResult> detail(@RequestBody QueryOrganizationParam param){
        // This endpoint and the two below have no try block, so an exception from the service
        // propagates out of the controller.
        return organizationService.detail(param, getLansatecContext());
    }

    @PostMapping(value = "/list-names")
    public LansatecResult<Map<String, String>> listNames(@RequestBody QueryOrganizationParam param){
        return organizationService.listNames(param, getLansatecContext());
    }


    @PostMapping(value = "/list-area")
    public LansatecResult<OrganizationAreaResult> listAreas(@RequestBody QueryOrganizationParam param){
        return organizationService.listAreas(param, getLansatecContext());
    }


}
