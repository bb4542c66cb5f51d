/*
 * Exposes HTTP endpoints for person attribute fields and for the registration-image optimisation
 * switch. Each endpoint is a thin wrapper that passes the request body and the caller's context to
 * ImgStorePersonPropertiesService and returns the service's result unchanged. Every handler
 * catches ServiceException and turns it into a failed result that carries the service's code. Any
 * other exception is logged and answered with a fixed fallback code for that endpoint. The
 * controller keeps no state of its own, so all handlers share only the injected service.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.param.CommonParam;
import cn.lansatec.client.organization.personimg.param.AddImgPersonProParam;
import cn.lansatec.client.organization.personimg.param.SwitchParam;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonPropertiesService;
import cn.lansatec.client.organization.result.EngineResult;
import cn.lansatec.client.organization.result.PersonProListResult;
import cn.lansatec.client.organization.result.PersonPropertiesSwitchResult;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 人员属性相关
 * 属性字段
 */
@RestController
@RequestMapping("/component/person/properties")
public class PersonPropertiesController extends AbstractLansatecController {

    @Resource
    private ImgStorePersonPropertiesService imgStorePersonPropertiesService;

    @RequestMapping(value = "/addorupdate", method = RequestMethod.POST)
    public LansatecResult<Boolean> add(@RequestBody AddImgPersonProParam addParam){
        try {
            return imgStorePersonPropertiesService.addOrUpdate(addParam,getLansatecContext());
        }catch (ServiceException e){
            // The reply text is looked up from the code via getMessage rather than taken from the
            // exception, so it comes from the controller's message table.
            return LansatecResult.fail(e.getCode(),getMessage(e.getCode()));
        }catch (Exception e){
            logger.error("人员信息新增失败，原因：",e);
            // 53004113 is also init's fallback code, so a client cannot tell these two failures
            // apart by code alone.
            return LansatecResult.fail("53004113",getMessage("53004113"));
        }
    }

    @RequestMapping(value = "/list",method = RequestMethod.POST)
    public LansatecResult<PersonProListResult> getList(@RequestBody CommonParam commonParam){
        try {
            String businessId;
            // A blank businessId, meaning null, empty or whitespace as judged by
            // StringUtils.isNotBlank, falls back to the caller's own company id.
            if (StringUtils.isNotBlank(commonParam.getBusinessId())) {
                businessId = commonParam.getBusinessId();
            } else {
                businessId = getLansatecContext().getCompany().getCompanyId();
            }
            // Only the caller's own company may be listed. For example, businessId "A" sent by a
            // user whose company is "B" is rejected with 53004112 before the service is called. An
            // omitted id always passes, because it was just copied from the context.
            if (!businessId.equals(getLansatecContext().getCompany().getCompanyId())) {
                return LansatecResult.fail("53004112", getMessage("53004112"));
            }
            return imgStorePersonPropertiesService.getList(businessId);
        }catch (ServiceException e){
            // Unlike the other handlers, this one returns the exception's own message instead of
            // looking it up by code.
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }catch (Exception e){
            logger.error("人员属性列表获取异常，原因：",e);
            // This is the same code as the cross-company rejection above, so an unexpected error
            // and a forbidden businessId look alike to the client.
            return LansatecResult.fail("53004112",getMessage("53004112"));
        }
    }

    /**
     * 初始化人员公共属性
     */
    @RequestMapping(value = "/init")
    public LansatecResult<Boolean> init(@RequestBody AddImgPersonProParam addParam){
        // The mapping above names no method, so Spring accepts any HTTP method here, though a
        // request body is still bound.
        try {
            return imgStorePersonPropertiesService.init(addParam,getLansatecContext());
        }catch (ServiceException e){
            return LansatecResult.fail(e.getCode(),getMessage(e.getCode()));
        }catch (Exception e){
            logger.error("自动生成人员公共属性失败，原因：",e);
            return LansatecResult.fail("53004113",getMessage("53004113"));
        }
    }

    /**
     * Takes no body and no context, so the result cannot vary with the caller; like the two switch
     * handlers below, it accepts any HTTP method.
     */
    @RequestMapping(value = "/switch/engineStatus")
    public LansatecResult<EngineResult> engineStatus(){
        try{
            return imgStorePersonPropertiesService.engineStatus();
        }catch (ServiceException e){
            return LansatecResult.fail(e.getCode(),getMessage(e.getCode()));
        }catch (Exception e){
            logger.error("查询引擎在线状态失败，原因：",e);
            return LansatecResult.fail("53004123",getMessage("53004123"));
        }
    }

    @RequestMapping(value = "/switch/getParam")
    public LansatecResult<PersonPropertiesSwitchResult> getParam(){
        try{
            return imgStorePersonPropertiesService.getParam(getLansatecContext());
        }catch (ServiceException e){
            return LansatecResult.fail(e.getCode(),getMessage(e.getCode()));
        }catch (Exception e){
            logger.error("查询注册图优化参数失败，原因：",e);
            return LansatecResult.fail("53004125",getMessage("53004125"));
        }
    }

    @RequestMapping(value = "/switch/saveParam")
    public LansatecResult<Boolean> saveParam(@RequestBody SwitchParam switchParam){
        try{
            // Reading (53004125) and saving (53004126) the parameters use different fallback
            // codes, so a client can tell which of the two failed.
            return imgStorePersonPropertiesService.saveParam(switchParam,getLansatecContext());
        }catch (ServiceException e){
            return LansatecResult.fail(e.getCode(),getMessage(e.getCode()));
        }catch (Exception e){
            logger.error("保存注册图优化参数失败，原因：",e);
            return LansatecResult.fail("53004126",getMessage("53004126"));
        }
    }
}
