/*
 * Four request handlers, one per change kind. Each takes the protocol's param and the caller's
 * context, returns the matching result type wrapped in LansatecResult, and may throw
 * ServiceException.
 */
package cn.lansatec.client.organization.service;

import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.param.*;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.result.*;

/**
 * 设备 V2 协议：变更的图库、图库人员、人员图片、特征
 */
public interface CpOrgDevieKitService {

    /**
     * Pairs UpdateGroupParam with UpdateGroupResult. The other three handlers follow the same
     * param/result pattern.
     */
    LansatecResult<UpdateGroupResult> onUpdateGroupRequest(UpdateGroupParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<UpdateFeatureResult> onUpdateFeatureRequest(UpdateFeatureParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<UpdatePictureResult> onUpdatePictureRequest(UpdatePictureParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<UpdatePersonResult> onUpdatePersonRequest(UpdatePersonParam param, LansatecCallContext context) throws ServiceException;
}
