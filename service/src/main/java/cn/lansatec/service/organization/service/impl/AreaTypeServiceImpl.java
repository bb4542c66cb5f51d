/*
 * Area-type service that inherits its add, edit, delete and query behaviour from the shared
 * named-entity base class, configured here with the entity class, the two result classes and a
 * code string.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.param.*;
import cn.lansatec.client.organization.result.AreaTypeListResult;
import cn.lansatec.client.organization.result.AreaTypeResult;
import cn.lansatec.client.organization.service.AreaTypeService;
import cn.lansatec.service.organization.entity.AreaType;

import org.springframework.stereotype.Service;

/** 区域类型服务 */
@Service
public class AreaTypeServiceImpl extends AbstractNamedServiceImpl<AreaType, AddAreaTypeParam, EditAreaTypeParam,
        DelAreaTypeParam, QueryAreaTypeParam, AreaTypeResult, AreaTypeListResult> implements AreaTypeService {
    public AreaTypeServiceImpl() {
        super(AreaType.class, AreaTypeResult.class, AreaTypeListResult.class, "5300480");
    }

    @Override
    protected boolean inUse(AreaType type) {
        // An area type counts as in use while any organization of the same business still
        // references its id.
        return organizationRepository.existsByBusinessIdAndAreaTypeId(type.getBusinessId(), type.getId());
    }
}
