/*
 * Exposes image store operations as POST endpoints under /component/imagestore, each forwarding
 * the JSON body and the caller context from getLansatecContext to CpImageStoreService and
 * returning the service's result as is. Add, edit, delete, list and page share one error scheme: a
 * ServiceException is turned into a failure result that keeps its code and message, and any other
 * exception becomes a per-operation code whose text comes from getMessage. Detail is the exception
 * and adds no handling of its own.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.service.store.param.AddImageStoreParam;
import cn.lansatec.client.organization.service.store.param.DelImageStoreParam;
import cn.lansatec.client.organization.service.store.param.DetailImageStoreParam;
import cn.lansatec.client.organization.service.store.param.EditImageStoreParam;
import cn.lansatec.client.organization.service.store.param.QueryImageStoreParam;
import cn.lansatec.client.organization.service.store.result.ImageStoreDetailResult;
import cn.lansatec.client.organization.service.store.result.ImageStoreResult;
import cn.lansatec.client.organization.service.store.result.PageImageStoreResult;
import cn.lansatec.client.organization.service.store.service.CpImageStoreService;
import cn.lansatec.cloud.exception.ServiceException;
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
 * @Desc 图库Controller
 */
@RestController
@RequestMapping("/component/imagestore")
public class CpImageStoreController extends AbstractLansatecController {

    /**
     * The only dependency; every handler calls it once with the request parameter plus the current
     * context, so the controller holds no state of its own between requests.
     */
    @Autowired
    private CpImageStoreService cpImageStoreService;

    /**
     * 添加图库
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public LansatecResult<String> add(@RequestBody AddImageStoreParam param) {
        // A ServiceException keeps its own code and message, and only its message is logged. Any
        // other exception is mapped to a fixed code for each operation.
        try {
            // Success and service-reported failure both pass straight through. The context is
            // fetched inside the try, so an error while building it is caught by the handlers
            // below.
            return cpImageStoreService.add(param, getLansatecContext());
        } catch (ServiceException e) {
            // Only the message string is passed to the logger here, so the ServiceException's
            // stack trace is not written by this line.
            logger.error("添加图库异常:{}", e.getMessage());
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            // Unlike the ServiceException branch, the exception object itself is handed to the
            // logger.
            logger.error("添加图库未知异常:{}", e);
            // The same code is used both as the result code and as the key for its message text.
            return LansatecResult.fail("53013508", getMessage("53013508"));
        }
    }

    /**
     * 编辑图库
     */
    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    public LansatecResult<Boolean> edit(@RequestBody EditImageStoreParam param) {
        // ServiceException is caught before Exception so its own code reaches the caller instead
        // of the generic fallback.
        try {
            return cpImageStoreService.edit(param, getLansatecContext());
        } catch (ServiceException e) {
            logger.error("图库编辑异常:{}", e.getMessage());
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("图库编辑未知异常:{}", e);
            // The edit fallback is 53013509, distinct from the add, delete and query codes.
            return LansatecResult.fail("53013509", getMessage("53013509"));
        }
    }

    /**
     * 删除图库
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    public LansatecResult<Boolean> delete(@RequestBody DelImageStoreParam param) {
        try {
            // Whether deletion succeeded is carried in the Boolean payload or failure code
            // returned by the service.
            return cpImageStoreService.delete(param, getLansatecContext());
        } catch (ServiceException e) {
            logger.error("删除图库异常:{}", e.getMessage());
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("删除图库未知异常:{}", e);
            // The delete fallback is 53013511.
            return LansatecResult.fail("53013511", getMessage("53013511"));
        }
    }

    /**
     * 图库列表查询
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public LansatecResult<List<ImageStoreResult>> list(@RequestBody QueryImageStoreParam queryImageStoreParam) {
        // List and page both fall back to 53013510 for unexpected exceptions.
        try {
            return cpImageStoreService.list(queryImageStoreParam, getLansatecContext());
        } catch (ServiceException e) {
            logger.error("查询图库异常:{}", e.getMessage());
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("查询图库未知异常:{}", e);
            return LansatecResult.fail("53013510", getMessage("53013510"));
        }
    }

    /**
     * 分页查询图库
     */
    @RequestMapping(value = "/page", method = RequestMethod.POST)
    public LansatecResult<LansatecPageAble<PageImageStoreResult>> page(@RequestBody QueryImageStoreParam queryImageStoreParam) {
        try {
            // Returns the service's paged wrapper unchanged; paging values in the query parameter
            // are not checked here.
            return cpImageStoreService.page(queryImageStoreParam, getLansatecContext());
        } catch (ServiceException e) {
            logger.error("分页查询图库异常:{}", e.getMessage());
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("分页查询图库未知异常:{}", e);
            // A caller seeing 53013510 cannot tell from the code whether the list or the page
            // request failed.
            return LansatecResult.fail("53013510", getMessage("53013510"));
        }
    }

    /**
     * 图库详情查询
     */
    @RequestMapping(value = "/detail", method = RequestMethod.POST)
    public LansatecResult<ImageStoreDetailResult> detail(@RequestBody DetailImageStoreParam param) {
        // Unlike the other endpoints, detail has no try block. Any exception from the service or
        // the context lookup leaves the controller instead of becoming a failure result.
        return cpImageStoreService.detail(param,getLansatecContext());
    }
}
