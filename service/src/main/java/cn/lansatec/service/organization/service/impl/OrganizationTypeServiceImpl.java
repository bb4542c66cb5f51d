package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.param.QueryOrgTypeParam;
import cn.lansatec.client.organization.param.organization.*;
import cn.lansatec.client.organization.result.*;
import cn.lansatec.client.organization.service.OrganizationTypeService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.OrganizationTypePropertyCommonRepository;
import cn.lansatec.service.organization.entity.*;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/** 机构类别服务 */
@Service
public class OrganizationTypeServiceImpl extends AbstractNamedServiceImpl<OrganizationType, AddOrganizationTypeParam, EditOrganizationTypeParam,
        DelOrganizationTypeParam, QueryOrgTypeParam, OrganizationTypeResult, OrganizationTypeListResult> implements OrganizationTypeService {
    @Resource
    private OrganizationTypePropertyCommonRepository commonRepository;

    public OrganizationTypeServiceImpl() {
        // Hands the entity class, the two result classes and a code string to the base class,
        // which supplies the shared add, edit, delete and query behaviour.
        super(OrganizationType.class, OrganizationTypeResult.class, OrganizationTypeListResult.class, "5300380");
    }

    @Override
    protected boolean inUse(OrganizationType type) {
        // A type counts as in use when any organization in the same company refers to it;
        // organizationRepository comes from the base class.
        return organizationRepository.existsByBusinessIdAndOrgTypeId(type.getBusinessId(), type.getId());
    }

    /** 每个业务只生成一次公共属性（参数未给属性时用默认的），已有时返回 false */
    @Override
    public LansatecResult<Boolean> init(EditOrganizationTypeParam param, LansatecCallContext context) {
        String businessId = context.getCompany().getCompanyId();
        // Any existing common property row for the company stops initialisation, so repeated calls
        // create nothing more.
        if (!commonRepository.findByBusinessIdOrderBySort(businessId).isEmpty()) {
            return LansatecResult.success(false);
        }
        // With no properties in the parameter, three default names are used.
        List<String> names = CollectionUtils.isEmpty(param.getProperties()) ? List.of("联系人", "联系电话", "地址") : param.getProperties();
        for (int i = 0; i < names.size(); i++) {
            // The list index is stored as the sort value, so commonList, which orders by sort,
            // returns the names in the order given. Example: [a, b] stores a with 0 and b with 1.
            commonRepository.save(new OrganizationTypePropertyCommon(ToolUtil.generateUUID(), businessId, names.get(i), i));
        }
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<OrganizationTypePropertyCommonResult>> commonList(LansatecCallContext context) {
        return LansatecResult.success(copy(commonRepository.findByBusinessIdOrderBySort(context.getCompany().getCompanyId()),
                OrganizationTypePropertyCommonResult.class));
    }
}
