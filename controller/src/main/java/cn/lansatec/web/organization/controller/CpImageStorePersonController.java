/*
 * Exposes image-store person operations as POST endpoints, each passing the JSON request body and
 * the caller context from getLansatecContext to CpImageStorePersonService and returning the
 * service's LansatecResult unchanged. Errors are turned into failed results rather than thrown: a
 * ServiceException keeps its own code and message, and any other exception maps to a fixed code
 * whose text comes from getMessage. The logger and getMessage used here are inherited from
 * AbstractLansatecController. save and batchDelete also run under Hystrix, with fallback methods
 * that return the same fixed code as their generic catch.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.service.store.param.AddImageStorePersonParam;
import cn.lansatec.client.organization.service.store.param.BatchBindImageStorePersonParam;
import cn.lansatec.client.organization.service.store.param.BindImageStorePersonParam;
import cn.lansatec.client.organization.service.store.param.DeleteImageStorePersonParam;
import cn.lansatec.client.organization.service.store.param.QueryImageStorePersonParam;
import cn.lansatec.client.organization.service.store.param.ResaveImageStorePersonParam;
import cn.lansatec.client.organization.service.store.param.UpdateGroupPersonRefParam;
import cn.lansatec.client.organization.service.store.result.BatchBindImageStorePersonResult;
import cn.lansatec.client.organization.service.store.result.ImageStorePersonResult;
import cn.lansatec.client.organization.service.store.service.CpImageStorePersonService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 图库人员维护
 */
@RestController
@RequestMapping("/component/imagestore/person")
public class CpImageStorePersonController extends AbstractLansatecController {

    /**
     * Service injected by Spring; every handler in this controller delegates to it.
     */
    @Autowired
    private CpImageStorePersonService cpImageStorePersonService;

    /**
     * 图库人员分页查询
     */
    @RequestMapping(value = "/page",method = RequestMethod.POST)
    public LansatecResult<LansatecPageAble<ImageStorePersonResult>> page(@RequestBody QueryImageStorePersonParam queryParam){
        // Only Exception is caught here, so a ServiceException's own code is not passed through:
        // any failure of the page query becomes 53013534.
        try {
            return cpImageStorePersonService.page(queryParam,getLansatecContext());
        }catch (Exception e){
            logger.error("图库人员查询未知异常:{}",e);
            return LansatecResult.fail("53013534", getMessage("53013534"));
        }
    }

    /**
     * 图库人员保存
     */
    @HystrixCommand(fallbackMethod = "saveFallback")
    @RequestMapping(value = "/save",method = RequestMethod.POST)
    public LansatecResult<ImageStorePersonResult> save(@RequestBody AddImageStorePersonParam addParam){
        try {
            return cpImageStorePersonService.save(addParam,getLansatecContext());
        }catch (ServiceException e){
            logger.error("图库人员保存异常:{}",e.getMessage());
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }catch (Exception e){
            logger.error("图库人员保存未知异常:{}",e);
            return LansatecResult.fail("53013532", getMessage("53013532"));
        }
    }

    /**
     * Hystrix fallback for save, so its parameter list must match save's. save catches every
     * exception itself, so this runs only in Hystrix's own cases, such as a timeout, a rejected
     * execution or an open circuit, and it reports the same 53013532 as save's generic failure.
     */
    public LansatecResult<ImageStorePersonResult> saveFallback(AddImageStorePersonParam addParam){
        logger.error("图库人员保存未知异常....");
        return LansatecResult.fail("53013532", getMessage("53013532"));
    }
    /**
     * 图库人员删除
     */
    @RequestMapping(value = "/delete",method = RequestMethod.POST)
    public LansatecResult<Boolean> delete(@RequestBody DeleteImageStorePersonParam deleteParam){
        // Unlike save and batchDelete, delete has no Hystrix wrapper, so a timeout or open circuit
        // is not turned into a failed result here.
        try {
            return cpImageStorePersonService.delete(deleteParam,getLansatecContext());
        }catch (ServiceException e){
            logger.error("图库人员删除异常:{}",e.getMessage());
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }catch (Exception e){
            logger.error("图库人员删除未知异常:{}",e);
            return LansatecResult.fail("53013533", getMessage("53013533"));
        }
    }

    /**
     * 图库人员批量删除
     */
    @HystrixCommand(fallbackMethod = "batchDeleteFallback")
    @RequestMapping(value = "/batch/delete",method = RequestMethod.POST)
    public LansatecResult<Boolean> batchDelete(@RequestBody ResaveImageStorePersonParam deleteParam){
        // The body uses ResaveImageStorePersonParam, the same type reSaveToRepo takes. A generic
        // failure reports 53013533, the same code single delete uses.
        try {
            return cpImageStorePersonService.batchDelete(deleteParam,getLansatecContext());
        }catch (ServiceException e){
            logger.error("imageStore person relation delete exception:{}",e.getMessage());
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }catch (Exception e){
            logger.error("imageStore person relation delete unknown exception:{}",e);
            return LansatecResult.fail("53013533", getMessage("53013533"));
        }
    }

    /**
     * Runs only in Hystrix's own failure cases, because batchDelete already catches all
     * exceptions, and returns the same 53013533 as its generic catch.
     */
    public LansatecResult<Boolean> batchDeleteFallback(ResaveImageStorePersonParam deleteParam){
        logger.error("imageStore person relation delete exception....");
        return LansatecResult.fail("53013533", getMessage("53013533"));
    }

    /**
     * 图库人员绑定
     */
    @RequestMapping(value = "/bind",method = RequestMethod.POST)
    public LansatecResult<Boolean> bind(@RequestBody BindImageStorePersonParam bindParam){
        try {
            return cpImageStorePersonService.bind(bindParam,getLansatecContext());
        }catch (ServiceException e){
            logger.error("图库人员绑定异常:{}",e.getMessage());
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }catch (Exception e){
            logger.error("图库人员绑定未知异常:{}",e);
            return LansatecResult.fail("53013541", getMessage("53013541"));
        }
    }

    /**
     * 图库人员批量绑定
     */
    @PostMapping("/batchBind")
    public LansatecResult<BatchBindImageStorePersonResult> batchBind(@RequestBody BatchBindImageStorePersonParam batchBindParam){
        // Shares failure code 53013541 with bind. The generic catch logs only the exception
        // message, not the stack trace.
        try {
            return cpImageStorePersonService.batchBind(batchBindParam,getLansatecContext());
        }catch (ServiceException e){
            logger.error("批量绑定图库人员异常:{}",e.getMessage());
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }catch (Exception e){
            logger.error("批量绑定图库人员未知异常:{}",e.getMessage());
            return LansatecResult.fail("53013541", getMessage("53013541"));
        }
    }

    /**
     * 将图库人员重新检录
     */
    @RequestMapping(value = "/reSaveToRepo",method = RequestMethod.POST)
    public LansatecResult<Boolean> reSaveToRepo(@RequestBody ResaveImageStorePersonParam addParam){
        // Re-registers persons through the service. A non-service failure reports 53013544.
        try {
            return cpImageStorePersonService.reSaveToRepo(addParam,getLansatecContext());
        }catch (ServiceException e){
            logger.error("Image store person resave to repo exception:{}",e.getMessage());
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }catch (Exception e){
            logger.error("Image store person resave to repo unknown exception:{}",e);
            return LansatecResult.fail("53013544", getMessage("53013544"));
        }
    }

    /**
     * 更新图库人员关联
     */
    @PostMapping("/updateGroupPersonRef")
    public LansatecResult<Boolean> updateGroupPersonRef(@RequestBody UpdateGroupPersonRefParam param){
        // A non-service failure reports 53013558, and only the exception message is logged.
        try {
            return cpImageStorePersonService.updateGroupPersonRef(param,getLansatecContext());
        }catch (ServiceException e){
            logger.error("CpImageStorePersonController updateGroupPersonRef ServiceException:{}",e.getMessage());
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }catch (Exception e){
            logger.error("CpImageStorePersonController updateGroupPersonRef Exception:{}",e.getMessage());
            return LansatecResult.fail("53013558", getMessage("53013558"));
        }
    }


}
