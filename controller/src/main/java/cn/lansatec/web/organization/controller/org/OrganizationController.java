/*
 * Serves endpoints under /component/organization for organization records, the organization tree
 * and links between people and organizations. Each passes its request body and the header-derived
 * context to the OrganizationService bean chosen by the coreOrganizationServiceImpl qualifier.
 * Error handling differs by endpoint. add, delete, enable, disable, getNextTree, addPerson and
 * delPerson catch nothing, edit and tree catch only ServiceException, and page, list and detail
 * catch every Exception and answer with one fixed code. enable, disable and tree accept any HTTP
 * method; the rest are POST only.
 */
package cn.lansatec.web.organization.controller.org;

import cn.lansatec.client.organization.param.AddPersonOrgParam;
import cn.lansatec.client.organization.param.DelPersonOrgParam;
import cn.lansatec.client.organization.param.organization.AddOrganizationParam;
import cn.lansatec.client.organization.param.organization.DelOrganizationParam;
import cn.lansatec.client.organization.param.organization.EditOrganizationParam;
import cn.lansatec.client.organization.param.organization.NextTreeOrganizationParam;
import cn.lansatec.client.organization.param.organization.QueryOrganizationParam;
import cn.lansatec.client.organization.result.NextTreeOrganizationResult;
import cn.lansatec.client.organization.result.TreeOrganizationResult;
import cn.lansatec.client.organization.service.OrganizationService;
import cn.lansatec.client.organization.service.store.result.OrganizationResult;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Registered under the explicit bean name coreOrganizationController rather than the name Spring
 * would derive from the class name.
 */
@RestController("coreOrganizationController")
@RequestMapping("/component/organization")
public class OrganizationController extends AbstractLansatecController {

    /**
     * 机构服务
     */
    @Autowired
    @Qualifier("coreOrganizationServiceImpl")
    private OrganizationService organizationService;

    /**
     * 新增机构
     *
     * @param param 新增机构参数
     * @return String
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public LansatecResult<String> add(@RequestBody AddOrganizationParam param) {
        // No try block: any exception from building the context or from the service propagates out
        // to Spring's exception handling.
        return organizationService.add(param, getLansatecContext());
    }

    /**
     * 机构编辑
     *
     * @param param 编辑机构参数
     * @return Boolean
     */
    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    public LansatecResult<Boolean> edit(@RequestBody EditOrganizationParam param) {
        try {
            return organizationService.edit(param, getLansatecContext());
        } catch (ServiceException e) {
            // The message is taken straight from the exception instead of the message source;
            // exceptions other than ServiceException are not caught.
            return LansatecResult.fail(e.getCode(), e.getMessage());
        }
    }

    /**
     * 删除机构
     *
     * @param param 删除机构参数
     * @return Boolean
     */
    @RequestMapping(value = "/batch/delete", method = RequestMethod.POST)
    public LansatecResult<Boolean> delete(@RequestBody DelOrganizationParam param) {
        // Mapped to /batch/delete; like add, it passes the body through and leaves every exception
        // to propagate.
        return organizationService.delete(param, getLansatecContext());
    }

    /**
     * 启用机构
     *
     * @param param 机构参数
     * @return Boolean
     */
    @RequestMapping("/enable")
    public LansatecResult<Boolean> enable(@RequestBody QueryOrganizationParam param) {
        // Uses the same QueryOrganizationParam as the query endpoints; enable and disable differ
        // only in the service method called.
        return organizationService.enable(param, getLansatecContext());
    }

    /**
     * 停用机构
     *
     * @param param 机构参数
     * @return Boolean
     */
    @RequestMapping("/disable")
    public LansatecResult<Boolean> disable(@RequestBody QueryOrganizationParam param) {
        return organizationService.disable(param, getLansatecContext());
    }

    /**
     * 机构树形结构
     *
     * @param param 查询机构树参数
     * @return List
     */
    @RequestMapping("/tree")
    public LansatecResult<List<TreeOrganizationResult>> tree(@RequestBody NextTreeOrganizationParam param) {
        try {
            return organizationService.tree(param, getLansatecContext());
        } catch (ServiceException e) {
            logger.error("机构树结构查询失败", e);
            // The client gets the exception's code with a fixed retry-later text; the exception's
            // own message goes only to the error log.
            return LansatecResult.fail(e.getCode(), "服务异常，请稍后重试");
        }
    }

    /**
     * 查询子机构列表
     *
     * @param param 查询机构树参数
     * @return List
     */
    @RequestMapping(value = "/getNextTree", method = RequestMethod.POST)
    public LansatecResult<List<NextTreeOrganizationResult>> getNextTree(@RequestBody NextTreeOrganizationParam param) {
        // Shares NextTreeOrganizationParam with tree but calls getNextTree, and catches nothing.
        return organizationService.getNextTree(param, getLansatecContext());
    }

    /**
     * 机构添加用户
     *
     * @param personOrgParam 机构用户关系信息
     * @return Boolean
     */
    @RequestMapping(value = "/personsAdd", method = RequestMethod.POST)
    public LansatecResult<Boolean> addPerson(@RequestBody AddPersonOrgParam personOrgParam) {
        return organizationService.addPerson(personOrgParam, getLansatecContext());
    }

    /**
     * 机构删除用户
     *
     * @param delPersonOrgParam 机构用户关系信息
     * @return Boolean
     */
    @RequestMapping(value = "/personsDel", method = RequestMethod.POST)
    public LansatecResult<Boolean> delPerson(@RequestBody DelPersonOrgParam delPersonOrgParam) {
        // Person links are added and removed through separate body types, and neither endpoint
        // catches exceptions.
        return organizationService.delPerson(delPersonOrgParam, getLansatecContext());
    }

    /**
     * 机构查询接口
     *
     * @param param
     * @return 操作结果
     */
    @RequestMapping(value = "/page", method = RequestMethod.POST)
    public LansatecResult<LansatecPageAble<OrganizationResult>> page(@RequestBody QueryOrganizationParam param) {
        // Built outside the try, so an exception while reading currentPage or rowsOfPage is not
        // converted into the 53003300 failure.
        LansatecPageInfo page = new LansatecPageInfo(param.getCurrentPage(), param.getRowsOfPage());
        try {
            return organizationService.getPage(param, page, getLansatecContext());
        } catch (Exception e) {
            // Catches every Exception, so whatever code the service raised, the client receives
            // the fixed code below.
            logger.error("机构分页查询失败，原因：", e);
            return LansatecResult.fail("53003300", getMessage("53003300"));
        }
    }

    /**
     * 机构全量查询接口
     *
     * @param param
     * @return 操作结果
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public LansatecResult<List<OrganizationResult>> list(@RequestBody QueryOrganizationParam param) {
        try {
            return organizationService.getList(param, getLansatecContext());
        } catch (Exception e) {
            logger.error("机构全量查询失败，原因：", e);
            // page, list and detail share this one fallback code and its localized message.
            return LansatecResult.fail("53003300", getMessage("53003300"));
        }
    }

    /**
     * 机构详情查询接口
     *
     * @param param
     * @return 操作结果
     */
    @RequestMapping(value = "/detail", method = RequestMethod.POST)
    public LansatecResult<OrganizationResult> detail(@RequestBody QueryOrganizationParam param) {
        try {
            return organizationService.detail(param, getLansatecContext());
        } catch (Exception e) {
            logger.error("机构详情查询失败，原因：", e);
            // As with page and list, a missing message entry for the code yields an empty message
            // text.
            return LansatecResult.fail("53003300", getMessage("53003300"));
        }
    }
}
