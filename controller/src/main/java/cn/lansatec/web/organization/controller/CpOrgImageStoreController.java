/*
 * Exposes POST endpoints under /component/org/imagestore that add, delete, list and page links
 * between organizations and image stores. Each handler binds the JSON body to a param object and
 * passes it, with the caller context from getLansatecContext, to CpOrgImageStoreService. It
 * returns the service's LansatecResult unchanged. Any thrown Exception is logged and replaced by a
 * failure result carrying a fixed code and the message getMessage gives for it.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.service.store.param.BaseOrgImageStoreParam;
import cn.lansatec.client.organization.service.store.param.QueryOrgImageStoreParam;
import cn.lansatec.client.organization.service.store.result.OrgImageStoreResult;
import cn.lansatec.client.organization.service.store.service.CpOrgImageStoreService;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 机构&图库管理
 */
@RestController
@RequestMapping("/component/org/imagestore")
public class CpOrgImageStoreController extends AbstractLansatecController {

    /**
     * Injected by Spring, this one service instance is shared by every request the controller
     * handles.
     */
    @Autowired
    private CpOrgImageStoreService cpOrgImageStoreService;

    @RequestMapping(value = "/add",method = RequestMethod.POST)
    public LansatecResult<Boolean> add(@RequestBody BaseOrgImageStoreParam addParam){
        // Every exception from the service maps to 53013522, so the service's own error code never
        // reaches the client from this controller.
        try {
            return cpOrgImageStoreService.add(addParam,getLansatecContext());
        }catch (Exception e){
            // The logger is inherited from AbstractLansatecController; passing e keeps the stack
            // trace in the log, since the response carries only the fixed code.
            logger.error("机构图库关联添加异常,",e);
            return LansatecResult.fail("53013522", getMessage("53013522"));
        }
    }

    /**
     * Delete takes the same BaseOrgImageStoreParam as add. Any failure maps to 53013523.
     */
    @RequestMapping(value = "/delete",method = RequestMethod.POST)
    public LansatecResult<Boolean> delete(@RequestBody BaseOrgImageStoreParam deleteParam){
        try {
            // Results the service returns, including failures it reports itself, pass through
            // untouched; only thrown exceptions become 53013523.
            return cpOrgImageStoreService.delete(deleteParam,getLansatecContext());
        }catch (Exception e){
            logger.error("机构图库关联删除异常,",e);
            return LansatecResult.fail("53013523", getMessage("53013523"));
        }
    }

    @RequestMapping(value = "/list",method = RequestMethod.POST)
    public LansatecResult<List<OrgImageStoreResult>> list(@RequestBody QueryOrgImageStoreParam queryParam){
        try {
            // list and page share failure code 53013524 and the same log text, so the log line
            // alone does not show which endpoint failed.
            return cpOrgImageStoreService.query(queryParam,getLansatecContext());
        }catch (Exception e){
            logger.error("机构图库关联查询异常,",e);
            return LansatecResult.fail("53013524", getMessage("53013524"));
        }
    }

    @RequestMapping(value = "/page",method = RequestMethod.POST)
    public LansatecResult<LansatecPageAble<OrgImageStoreResult>> page(@RequestBody QueryOrgImageStoreParam queryParam){
        try {
            // Unlike list, which returns a plain List from query, this wraps results in
            // LansatecPageAble, though both read the same QueryOrgImageStoreParam.
            return cpOrgImageStoreService.page(queryParam,getLansatecContext());
        }catch (Exception e){
            logger.error("机构图库关联查询异常,",e);
            return LansatecResult.fail("53013524", getMessage("53013524"));
        }
    }
}
