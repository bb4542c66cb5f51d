/*
 * Serves endpoints for organization types and their common properties under
 * /component/organization/type. Each forwards the body and the header-derived call context to
 * OrganizationTypeService and returns its result. Every method uses the same two-stage handling. A
 * ServiceException is answered with its code and the locale message for that code. Any other
 * exception is logged and mapped to a fixed code for that operation. No mapping restricts the HTTP
 * method.
 */
package cn.lansatec.web.organization.controller.org;

import cn.lansatec.client.organization.param.QueryOrgTypeParam;
import cn.lansatec.client.organization.param.organization.AddOrganizationTypeParam;
import cn.lansatec.client.organization.param.organization.DelOrganizationTypeParam;
import cn.lansatec.client.organization.param.organization.EditOrganizationTypeParam;
import cn.lansatec.client.organization.result.OrganizationTypeListResult;
import cn.lansatec.client.organization.result.OrganizationTypePropertyCommonResult;
import cn.lansatec.client.organization.result.OrganizationTypeResult;
import cn.lansatec.client.organization.service.OrganizationTypeService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/component/organization/type")
public class OrganizationTypeController extends AbstractLansatecController {
    @Resource
    private OrganizationTypeService organizationTypeService;

    /**
     * @param param
     * @return
     * @加新增机构类别接口
     */
    @RequestMapping(value = "/add")
    public LansatecResult<String> add(@RequestBody AddOrganizationTypeParam param) {
        try {
            // The context is built inside the try, so errors while reading the request context
            // fall into the generic catch and get this method's fallback code.
            return organizationTypeService.add(param, getLansatecContext());
        } catch (ServiceException e) {
            // A code with no entry in the message source produces an empty message, because
            // getMessage(code) defaults to an empty string.
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("机构类别信息新增失败，原因：", e);
            return LansatecResult.fail("53003800", getMessage("53003800"));
        }
    }

    /**
     * @param param
     * @return
     * @修改机构类别接口
     */
    @RequestMapping(value = "/edit")
    public LansatecResult<Boolean> edit(@RequestBody EditOrganizationTypeParam param) {
        try {
            return organizationTypeService.edit(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("机构类别编辑失败，原因：", e);
            return LansatecResult.fail("53003801", getMessage("53003801"));
        }
    }

    /**
     * @param param
     * @return
     * @删除机构类别接口
     */
    @RequestMapping(value = "/delete")
    public LansatecResult<Boolean> delete(@RequestBody DelOrganizationTypeParam param) {
        try {
            return organizationTypeService.delete(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("机构类别删除失败，原因：", e);
            // Each write operation has its own fallback code, while the query endpoints below
            // share one.
            return LansatecResult.fail("53003802", getMessage("53003802"));
        }
    }

    /**
     * @param param
     * @return
     * @获取机构类别详情接口
     */
    @RequestMapping(value = "/detail")
    public LansatecResult<OrganizationTypeResult> detail(@RequestBody QueryOrgTypeParam param) {
        try {
            return organizationTypeService.detail(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("机构类别详情获取失败，原因：", e);
            // detail, page and list all fall back to this one code.
            return LansatecResult.fail("53003804", getMessage("53003804"));
        }
    }

    /**
     * @param param
     * @return
     * @机构类别查询接口
     */
    @RequestMapping(value = "/page")
    public LansatecResult<LansatecPageAble<OrganizationTypeListResult>> page(@RequestBody QueryOrgTypeParam param) {
        // Created before the try; an exception from the paging fields or the LansatecPageInfo
        // constructor is not turned into a failure result.
        LansatecPageInfo page = new LansatecPageInfo(param.getCurrentPage(),
                param.getRowsOfPage());
        try {
            return organizationTypeService.page(param, page, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("机构类别分页查询失败，原因：", e);
            return LansatecResult.fail("53003804", getMessage("53003804"));
        }
    }

    /**
     * @param param
     * @return
     * @机构类别查询接口
     */
    @RequestMapping(value = "/list")
    public LansatecResult<List<OrganizationTypeListResult>> list(@RequestBody QueryOrgTypeParam param) {
        try {
            return organizationTypeService.getList(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("机构类别查询失败，原因：", e);
            return LansatecResult.fail("53003804", getMessage("53003804"));
        }
    }

    /**
     * @param param
     * @return
     * @机构类别初始化接口
     */
    @RequestMapping(value = "/init")
    public LansatecResult<Boolean> init(@RequestBody EditOrganizationTypeParam param) {
        try {
            // Takes the edit parameter type and reuses edit's fallback code 53003801, as
            // commonList below also does.
            return organizationTypeService.init(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("自动生成机构类别公共属性失败，原因：", e);
            return LansatecResult.fail("53003801", getMessage("53003801"));
        }
    }

    /**
     * @return
     * @机构类别公共属性查询接口
     */
    @RequestMapping(value = "/commons")
    public LansatecResult<List<OrganizationTypePropertyCommonResult>> commonList() {
        try {
            // No request body: the only input is the call context built from the request headers.
            return organizationTypeService.commonList(getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("获取机构类别公共属性，原因：", e);
            return LansatecResult.fail("53003801", getMessage("53003801"));
        }
    }
}
