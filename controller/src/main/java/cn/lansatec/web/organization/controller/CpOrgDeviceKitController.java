/*
 * Receives device protocol requests under /device/V2 on numbered paths and forwards each typed
 * parameter, with the caller context, to CpOrgDevieKitService. Every handler carries
 * LansatecParamsValidate and maps failures to a failed LansatecResult. In most handlers a
 * ServiceException keeps its code, but its message is looked up again with getMessage, and any
 * other exception maps to a fixed code in the 52003005 to 52003008 range. updatePicture instead
 * returns the exception's own message, and updatePerson also logs its request, its context and how
 * long it took.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.service.CpOrgDevieKitService;
import cn.lansatec.cloud.annotation.LansatecParamsValidate;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.param.UpdateFeatureParam;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.param.UpdateGroupParam;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.param.UpdatePersonParam;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.param.UpdatePictureParam;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.result.UpdateFeatureResult;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.result.UpdateGroupResult;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.result.UpdatePersonResult;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.result.UpdatePictureResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import com.alibaba.fastjson.JSON;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/device/V2")
public class CpOrgDeviceKitController extends AbstractLansatecController {

    /**
     * Injected by name-based Resource lookup; all four handlers delegate to it.
     */
    @Resource
    private CpOrgDevieKitService linkKit;

    @RequestMapping(value = "/20110", method = RequestMethod.POST)
    @LansatecParamsValidate
    public LansatecResult<UpdateGroupResult> updateGroup(@RequestBody UpdateGroupParam param) {
        try {
            return linkKit.onUpdateGroupRequest(param,getLansatecContext());
        } catch (ServiceException e) {
            logger.warn("device updateGroup error，cause：{}", e.getMessage());
            // The message text comes from getMessage on the service code, not from the exception,
            // so the response carries the localized text for that code.
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("device updateGroup error，cause：", e);
            return LansatecResult.fail("52003005", getMessage("52003005"));
        }
    }


    @RequestMapping(value = "/20111", method = RequestMethod.POST)
    @LansatecParamsValidate
    public LansatecResult<UpdateFeatureResult> updateFeature(@RequestBody UpdateFeatureParam param) {
        try {
            return linkKit.onUpdateFeatureRequest(param,getLansatecContext());
        } catch (ServiceException e) {
            logger.warn("device updateFeature error，cause：{}", e.getMessage());
            // Same as updateGroup: the code is kept, and the message is looked up again from that
            // code.
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("device updateFeature error，cause：", e);
            return LansatecResult.fail("52003006", getMessage("52003006"));
        }
    }


    @RequestMapping(value = "/20112", method = RequestMethod.POST)
    @LansatecParamsValidate
    public LansatecResult<UpdatePictureResult> updatePicture(@RequestBody UpdatePictureParam param) {
        try {
            return linkKit.onUpdatePictureRequest(param,getLansatecContext());
        } catch (ServiceException e) {
            // Unlike its siblings, this logs the whole exception at warn and returns the
            // exception's own message instead of looking it up by code.
            logger.warn("device updatePicture error，cause：", e);
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("device updatePicture error，cause：", e);
            return LansatecResult.fail("52003007", getMessage("52003007"));
        }
    }


    @RequestMapping(value = "/20113", method = RequestMethod.POST)
    @LansatecParamsValidate
    public LansatecResult<UpdatePersonResult> updatePerson(@RequestBody UpdatePersonParam param) {
        try {
            // The whole parameter object is serialized to JSON with fastjson before it is logged.
            logger.info("20113 device request param:{}", JSON.toJSONString(param));
            // start is taken before the context is serialized, so the logged time also covers that
            // logging and both getLansatecContext calls, not only onUpdatePersonRequest. For
            // example, start 1000 and end 1250 logs 250 millis.
            long start = System.currentTimeMillis();
            // getLansatecContext is called here for logging and again on the next line for the
            // call, so the two calls may yield separate context objects.
            logger.info("LansatecContext param:{}",JSON.toJSONString(getLansatecContext()));
            LansatecResult<UpdatePersonResult> result = linkKit.onUpdatePersonRequest(param,getLansatecContext());
            long end = System.currentTimeMillis();
            logger.info("20113 device updatePerson,spend time {} millis",(end-start));
            return result;
        } catch (ServiceException e) {
            logger.warn("device updatePerson error，cause：{}", e.getMessage());
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            // Only the message is logged, with no stack trace, and the response uses the fixed
            // code 52003008.
            logger.error("device updatePerson error，cause：{}", e.getMessage());
            return LansatecResult.fail("52003008", getMessage("52003008"));
        }
    }

}
