/*
 * Serves the organization-unit type list by passing the JSON query and the inherited request
 * context to OrganizationTypeService. Failures become LansatecResult failures instead of
 * propagating out of the handler.
 */
package cn.lansatec.web.organization.controller.org;

import cn.lansatec.client.organization.param.QueryOrgTypeParam;
import cn.lansatec.client.organization.result.OrganizationTypeListResult;
import cn.lansatec.client.organization.service.OrganizationTypeService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 单位类型控制器
 */
@RestController
@RequestMapping("/component/organization-unit/type")
public class OrganizationUnitTypeController extends AbstractLansatecController {

    @Resource
    private OrganizationTypeService organizationTypeService;

    /**
     * With no method attribute, any HTTP method reaches this handler.
     */
    @RequestMapping("/list")
    public LansatecResult<List<OrganizationTypeListResult>> list(
            @RequestBody QueryOrgTypeParam orgTypeParam) {
        try {
            return organizationTypeService.getList(orgTypeParam, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("机构类别查询失败，原因：", e);
            return LansatecResult.fail("53003804", getMessage("53003804"));
        }
    }
}
