/*
 * Exposes the organization tree under /h5/organization by forwarding the request body and the
 * header-derived context to an injected OrganizationService. A ServiceException is logged and
 * returned with its own code and message. Other exceptions leave the method uncaught.
 */
package cn.lansatec.web.organization.controller.org;

import cn.lansatec.client.organization.param.organization.NextTreeOrganizationParam;
import cn.lansatec.client.organization.result.TreeOrganizationResult;
import cn.lansatec.client.organization.service.OrganizationService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 机构 H5接口提供
 */
@RestController
@RequestMapping("/h5/organization")
public class OrganizationH5Controller extends AbstractLansatecController {

    /**
     * 机构服务
     */
    @Resource
    private OrganizationService organizationService;

    /**
     * 机构树形结构
     *
     * @param param 查询机构树型结构参数
     * @return List
     */
    @RequestMapping("/tree")
    public LansatecResult<List<TreeOrganizationResult>> tree(@RequestBody NextTreeOrganizationParam param) {
        try {
            return organizationService.tree(param, getLansatecContext());
        } catch (ServiceException e) {
            logger.error("机构树结构", e);
            // Unlike the /component/organization/tree endpoint, the exception's own message, not a
            // fixed text, is sent back to the client.
            return LansatecResult.fail(e.getCode(), e.getMessage());
        }
    }
}
