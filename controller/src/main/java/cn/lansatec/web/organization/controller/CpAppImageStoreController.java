/*
 * Exposes add, delete, save, list and paged query of the links between an application and image
 * stores, each as a POST that takes a JSON body. Every handler passes the body and the current
 * call context to the matching service method and returns the service's result directly. Each
 * operation has its own fallback error code, except list and page, which share one.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.aggregate.application.param.ApplicationImageStoreAddParam;
import cn.lansatec.client.aggregate.application.param.ApplicationImageStoreDeleteParam;
import cn.lansatec.client.aggregate.application.param.ApplicationImageStoreQueryParam;
import cn.lansatec.client.aggregate.application.param.ApplicationImageStoreSaveParam;
import cn.lansatec.client.aggregate.application.result.ApplicationImageStoreQueryResult;
import cn.lansatec.client.aggregate.application.service.ApplicationImageStoreService;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Desc 应用与图库关联
 */
@RestController
@RequestMapping("/component/application/imagestore")
public class CpAppImageStoreController extends AbstractLansatecController {

    /**
     * All five endpoints delegate to this one service, and this controller keeps no state of its
     * own.
     */
    @Autowired
    private ApplicationImageStoreService applicationImageStoreService;

    /**
     * 新增
     */
    @PostMapping("/add")
    public LansatecResult<Boolean> add(@RequestBody ApplicationImageStoreAddParam addParam) {
        // A failure result returned by the service passes through unchanged. Any thrown exception,
        // including one from getLansatecContext, is logged with its stack trace and replaced by
        // one fixed code per operation, so the service's own error code never reaches the caller.
        try {
            return applicationImageStoreService.add(addParam, getLansatecContext());
        } catch (Exception e) {
            logger.error("应用图库关联新增异常,", e);
            // The message is looked up through the inherited getMessage with the same code, so the
            // code and its text stay paired.
            return LansatecResult.fail("53013525", getMessage("53013525"));
        }
    }

    /**
     * 删除
     */
    @PostMapping("/delete")
    public LansatecResult<Boolean> delete(@RequestBody ApplicationImageStoreDeleteParam deleteParam) {
        try {
            // This follows the same pattern as add but has its own fallback code, so a client can
            // tell a failed delete from a failed add.
            return applicationImageStoreService.delete(deleteParam, getLansatecContext());
        } catch (Exception e) {
            logger.error("应用图库关联删除异常,", e);
            return LansatecResult.fail("53013526", getMessage("53013526"));
        }
    }

    /**
     * 保存
     */
    @PostMapping("/save")
    public LansatecResult<Boolean> save(@RequestBody ApplicationImageStoreSaveParam saveParam) {
        try {
            return applicationImageStoreService.save(saveParam, getLansatecContext());
        } catch (Exception e) {
            logger.error("应用图库关联保存异常,", e);
            // Save uses code 53013528, while 53013527 belongs to the two query endpoints below.
            return LansatecResult.fail("53013528", getMessage("53013528"));
        }
    }

    /**
     * 查询列表
     */
    @PostMapping("/list")
    public LansatecResult<List<ApplicationImageStoreQueryResult>> list(@RequestBody ApplicationImageStoreQueryParam queryParam) {
        try {
            // The list endpoint calls the service's query method, which returns the whole matching
            // list rather than a page.
            return applicationImageStoreService.query(queryParam, getLansatecContext());
        } catch (Exception e) {
            logger.error("应用图库关联查询异常,", e);
            // The log text and code are the same as in page, so the stack trace shows which
            // endpoint failed.
            return LansatecResult.fail("53013527", getMessage("53013527"));
        }
    }

    /**
     * 分页查询
     */
    @PostMapping("/page")
    public LansatecResult<LansatecPageAble<ApplicationImageStoreQueryResult>> page(@RequestBody ApplicationImageStoreQueryParam queryParam) {
        try {
            // The same query parameter type as list, but the service returns a LansatecPageAble
            // wrapper in place of a plain list.
            return applicationImageStoreService.page(queryParam, getLansatecContext());
        } catch (Exception e) {
            logger.error("应用图库关联查询异常,", e);
            // This shares code 53013527 with list, so clients handle a failed page query the same
            // way as a failed list.
            return LansatecResult.fail("53013527", getMessage("53013527"));
        }
    }

}
