/*
 * Keeps one person-registry configuration per business, keyed by the caller's company id and
 * stored as the JSON of the save request. detail parses that JSON back into a
 * PersonRegistryResult. The four property getters go through registry, which turns a missing
 * configuration into a ServiceException. They then go through properties, which looks the
 * configured codes up among the business's person property definitions from
 * ImgStorePersonPropertiesService. Results follow the order of the configured codes, and codes
 * with no current definition are dropped.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.personimg.param.AddImgPersonProParam;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonPropertiesService;
import cn.lansatec.client.organization.service.store.param.AddPersonRegistryParam;
import cn.lansatec.client.organization.service.store.param.QueryPersonRegistryParam;
import cn.lansatec.client.organization.service.store.result.PersonPropertiesResult;
import cn.lansatec.client.organization.service.store.result.PersonRegistryResult;
import cn.lansatec.client.organization.service.store.service.PersonRegistryService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.dao.PersonRegistryRepository;
import cn.lansatec.service.organization.entity.PersonRegistry;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 人员注册配置：每个业务一条，属性取自人员属性定义
 */
@Service
public class PersonRegistryServiceImpl implements PersonRegistryService {

    @Resource
    private PersonRegistryRepository personRegistryRepository;

    @Resource
    private ImgStorePersonPropertiesService imgStorePersonPropertiesService;

    @Override
    public LansatecResult<Boolean> save(AddPersonRegistryParam param, LansatecCallContext context) {
        PersonRegistry registry = new PersonRegistry();
        // The business id comes from the call context, not from param, so a caller only writes its
        // own business's record. detail later looks the record up with findById on the same
        // company id.
        registry.setBusinessId(context.getCompany().getCompanyId());
        // The whole param is serialized with fastjson and later parsed as PersonRegistryResult, so
        // settings carry over between the two types only by matching JSON field names; fastjson
        // ignores unknown fields when parsing.
        registry.setSettings(JSON.toJSONString(param));
        personRegistryRepository.save(registry);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<PersonRegistryResult> detail(QueryPersonRegistryParam param, LansatecCallContext context) {
        // param is not used. A business with no record gets a success result with null data rather
        // than a failure, which registry relies on.
        return LansatecResult.success(personRegistryRepository.findById(context.getCompany().getCompanyId())
                .map(r -> JSON.parseObject(r.getSettings(), PersonRegistryResult.class)).orElse(null));
    }

    @Override
    public LansatecResult<List<PersonPropertiesResult>> getRegistryPropertyList(QueryPersonRegistryParam param,
            LansatecCallContext context) throws ServiceException {
        // registry throws before properties runs when nothing is configured, and a null code list
        // in the stored settings gives an empty list.
        return LansatecResult.success(properties(context, registry(context).getRegistryProperties()));
    }

    @Override
    public LansatecResult<List<PersonPropertiesResult>> getAuditPropertyList(QueryPersonRegistryParam param,
            LansatecCallContext context) throws ServiceException {
        return LansatecResult.success(properties(context, registry(context).getAuditProperties()));
    }

    @Override
    public LansatecResult<PersonPropertiesResult> getUniqueRegistryProperty(QueryPersonRegistryParam param,
            LansatecCallContext context) throws ServiceException {
        // The single configured code is looked up through the same list path as the getters above.
        return one(context, registry(context).getUniqueProperty());
    }

    @Override
    public LansatecResult<PersonPropertiesResult> getBindProperty(QueryPersonRegistryParam param,
            LansatecCallContext context) throws ServiceException {
        return one(context, registry(context).getBindProperty());
    }

    private PersonRegistryResult registry(LansatecCallContext context) throws ServiceException {
        // Passing null as the query is harmless because detail ignores it; only null data is
        // turned into error 53060540.
        return Optional.ofNullable(detail(null, context).getData())
                .orElseThrow(() -> new ServiceException("53060540", "未配置人员注册"));
    }

    private LansatecResult<PersonPropertiesResult> one(LansatecCallContext context, String code)
            throws ServiceException {
        List<PersonPropertiesResult> list = properties(context, Collections.singletonList(code));
        // If the code is null or no longer defined, the list is empty and the result is success
        // with null data, not a failure.
        return LansatecResult.success(list.isEmpty() ? null : list.get(0));
    }

    /** 按给定编码的顺序取属性定义，已不存在的略过 */
    private List<PersonPropertiesResult> properties(LansatecCallContext context, List<String> codes)
            throws ServiceException {
        // The definitions are fetched again on every call and indexed by code. Collectors.toMap
        // throws IllegalStateException if two definitions share a code.
        Map<String, AddImgPersonProParam> all = imgStorePersonPropertiesService
                .getList(context.getCompany().getCompanyId()).getData().getProperties().stream()
                .collect(Collectors.toMap(AddImgPersonProParam::getCode, Function.identity()));
        // Streaming codes rather than the map keeps the configured order, and a repeated code
        // yields a repeated entry. For example, codes [name, phone, gone] with definitions for
        // name and phone give [name, phone]. Each kept definition is copied into a new
        // PersonPropertiesResult by the cloud utils BeanCopyUtils.
        return codes == null ? List.of() : codes.stream().filter(all::containsKey)
                .map(c -> BeanCopyUtils.copyProperties(all.get(c), PersonPropertiesResult.class))
                .collect(Collectors.toList());
    }
}
