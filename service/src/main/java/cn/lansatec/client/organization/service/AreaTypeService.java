package cn.lansatec.client.organization.service;

import cn.lansatec.client.organization.param.*;
import cn.lansatec.client.organization.result.AreaTypeListResult;
import cn.lansatec.client.organization.result.AreaTypeResult;

/** 区域类型服务 */
public interface AreaTypeService extends NamedService<AddAreaTypeParam, EditAreaTypeParam, DelAreaTypeParam,
        QueryAreaTypeParam, AreaTypeResult, AreaTypeListResult> {
}
