/*
 * Manages per-company person property definitions, seeds a fixed set of common properties, reports
 * whether the face engine is online, and stores a per-company on/off switch. addOrUpdate enforces
 * that a code is unique within a company; init reuses it for each missing common property, so
 * seeded properties pass through the same checks.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.aggregate.group.engine.FaceEngine;
import cn.lansatec.client.organization.personimg.param.AddImgPersonProParam;
import cn.lansatec.client.organization.personimg.param.SwitchParam;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonPropertiesService;
import cn.lansatec.client.organization.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.*;
import cn.lansatec.service.organization.entity.*;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/** 人员属性定义、引擎状态与注册图优化开关 */
@Service
@RequiredArgsConstructor
public class ImgStorePersonPropertiesServiceImpl implements ImgStorePersonPropertiesService {

    /** 公共属性 */
    private static final String COMMON = "[{name:'证件号',code:'idCard',type:'text',unique:true},"
            + "{name:'手机号',code:'phone',type:'text',unique:true},{name:'性别',code:'sex',type:'text'}]";
    private final PersonPropertyRepository propertyRepository;
    private final PersonSwitchRepository switchRepository;
    private final FaceEngine faceEngine;

    @Override
    public LansatecResult<Boolean> addOrUpdate(AddImgPersonProParam param, LansatecCallContext context)
            throws ServiceException {
        String businessId = context.getCompany().getCompanyId();
        PersonProperty pro = new PersonProperty();
        if (param.getId() != null) {
            // Updates must target a property of the caller's company; one of another company is
            // reported as not existing.
            pro = propertyRepository.findById(param.getId()).filter(p -> businessId.equals(p.getBusinessId()))
                    .orElseThrow(() -> new ServiceException("53004116", "人员属性不存在"));
        } else if (StringUtils.isAnyBlank(param.getName(), param.getCode())) {
            // Name and code are required only when creating; an update may leave them blank and
            // keep the stored values.
            throw new ServiceException("53004114", "属性名称和编码不能为空");
        }
        String id = pro.getId();
        // For a new property id is null, so any existing row with the code conflicts; for an
        // update the row itself is excluded.
        if (propertyRepository.findFirstByBusinessIdAndCode(businessId, param.getCode())
                .filter(p -> !p.getId().equals(id)).isPresent()) {
            throw new ServiceException("53004115", "属性编码已存在");
        }
        // This utility copies only non-null fields, so a partial update keeps the rest of the
        // stored values.
        cn.lansatec.service.organization.utils.BeanCopyUtils.copyPropertiesIgnoreNull(param, pro);
        // Id, business and create time are set after the copy, only for new records.
        if (id == null) {
            pro.setId(ToolUtil.generateUUID());
            pro.setBusinessId(businessId);
            pro.setCreateTime(new Date());
        }
        propertyRepository.save(pro);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<PersonProListResult> getList(String businessId) {
        PersonProListResult result = new PersonProListResult();
        // Ordered by create time, then code; the business id is taken from the argument, not from
        // a call context.
        result.setProperties(propertyRepository.findByBusinessIdOrderByCreateTimeAscCodeAsc(businessId).stream()
                .map(p -> BeanCopyUtils.copyProperties(p, AddImgPersonProParam.class)).collect(Collectors.toList()));
        return LansatecResult.success(result);
    }

    /** 补齐业务缺少的公共属性 */
    @Override
    public LansatecResult<Boolean> init(AddImgPersonProParam param, LansatecCallContext context)
            throws ServiceException {
        // Existing codes are skipped, so repeated init calls add nothing new.
        for (AddImgPersonProParam pro : JSON.parseArray(COMMON, AddImgPersonProParam.class)) {
            if (propertyRepository.findFirstByBusinessIdAndCode(context.getCompany().getCompanyId(), pro.getCode())
                    .isEmpty()) {
                addOrUpdate(pro, context);
            }
        }
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<EngineResult> engineStatus() {
        EngineResult result = new EngineResult();
        result.setOnline(faceEngine.isOnline());
        return LansatecResult.success(result);
    }

    @Override
    public LansatecResult<PersonPropertiesSwitchResult> getParam(LansatecCallContext context) {
        PersonPropertiesSwitchResult result = new PersonPropertiesSwitchResult();
        // A company with no saved switch reads as disabled.
        result.setEnable(switchRepository.findById(context.getCompany().getCompanyId()).map(PersonSwitch::getEnable)
                .orElse(false));
        return LansatecResult.success(result);
    }

    @Override
    public LansatecResult<Boolean> saveParam(SwitchParam param, LansatecCallContext context) {
        // The switch row is keyed by company id, so saving replaces any earlier value; a null
        // enable is stored as false.
        PersonSwitch s = new PersonSwitch();
        s.setBusinessId(context.getCompany().getCompanyId());
        s.setEnable(BooleanUtils.isTrue(param.getEnable()));
        switchRepository.save(s);
        return LansatecResult.success(true);
    }
}
