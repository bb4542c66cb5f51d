/*
 * Handles person self-registration records, which move from pending to agreed or refused. add and
 * edit both pass through fill, which checks the request against the registration configuration
 * from PersonRegistryService and saves the record as pending. Agreeing creates a person through
 * ImgStorePersonService and, when configured, binds that person to an image store through
 * CpImageStorePersonService. Each remote result is unwrapped by data, which turns a failure into a
 * ServiceException. All records are scoped by the caller's company id.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.personaudit.param.AddPersonAuditParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditCheckParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditParam;
import cn.lansatec.client.organization.personaudit.param.PersonAuditQueryParam;
import cn.lansatec.client.organization.personaudit.result.PersonAuditGetResult;
import cn.lansatec.client.organization.personaudit.result.PersonAuditResult;
import cn.lansatec.client.organization.personaudit.service.IPersonAuditServcie;
import cn.lansatec.client.organization.personimg.param.AddImgPersonParam;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonService;
import cn.lansatec.client.organization.service.store.param.BindImageStorePersonParam;
import cn.lansatec.client.organization.service.store.param.QueryPersonRegistryParam;
import cn.lansatec.client.organization.service.store.service.CpImageStorePersonService;
import cn.lansatec.client.organization.service.store.service.PersonRegistryService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.QueryUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.PersonAuditRepository;
import cn.lansatec.service.organization.entity.PersonAudit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员注册审核：注册按配置校验，同意后按配置建人员并加入图库
 */
@Service
public class PersonAuditServiceImpl implements IPersonAuditServcie {

    /** 待审核、已同意、已拒绝 */
    private static final int PENDING = 0, AGREED = 1, REFUSED = 2;

    @Resource
    private PersonAuditRepository personAuditRepository;

    @Resource
    private PersonRegistryService personRegistryService;

    @Resource
    private ImgStorePersonService imgStorePersonService;

    @Resource
    private CpImageStorePersonService cpImageStorePersonService;

    @Override
    public LansatecResult<String> add(AddPersonAuditParam param, LansatecCallContext context) throws ServiceException {
        // A new record gets a fresh id, the company and a creation time before fill validates and
        // saves it.
        PersonAudit audit = new PersonAudit();
        audit.setId(ToolUtil.generateUUID());
        audit.setBusinessId(biz(context));
        audit.setCreateTime(new Date());
        return fill(audit, param, context);
    }

    @Override
    public LansatecResult<String> edit(AddPersonAuditParam param, LansatecCallContext context) throws ServiceException {
        // Only a pending record can be edited. fill keeps its id, so the uniqueness check skips
        // the record itself.
        return fill(pending(param.getId(), context), param, context);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LansatecResult<String> auditAgree(AddPersonAuditParam param, LansatecCallContext context)
            throws ServiceException {
        // rollbackFor covers every exception, including a ServiceException thrown by data, so this
        // service's own writes in the transaction are rolled back when a step fails.
        return LansatecResult.success(agree(pending(param.getId(), context), context));
    }

    @Override
    public LansatecResult<Boolean> auditRefuse(String id, LansatecCallContext context) throws ServiceException {
        // Refusing one record reuses the batch path, with the same pending check.
        return batchRefuse(List.of(id), context);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LansatecResult<Boolean> batchAgree(List<String> ids, LansatecCallContext context) throws ServiceException {
        // pendings loads and checks every id before the first agree, so a missing or non-pending
        // id fails the call before any person is created.
        for (PersonAudit audit : pendings(ids, context)) {
            agree(audit, context);
        }
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> batchRefuse(List<String> ids, LansatecCallContext context) throws ServiceException {
        // All ids are checked first, so one invalid id fails the call before any status changes.
        List<PersonAudit> audits = pendings(ids, context);
        audits.forEach(a -> a.setStatus(REFUSED));
        personAuditRepository.saveAll(audits);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<LansatecPageAble<PersonAuditGetResult>> page(PersonAuditQueryParam param,
            LansatecPageInfo page, LansatecCallContext context) {
        // A null name becomes "%%", which matches any name. Results are left unsorted, so the
        // repository query decides the order.
        var result = personAuditRepository.page(biz(context), param.getStatus(),
                "%" + StringUtils.defaultString(param.getName()) + "%",
                QueryUtils.pageable(page, Sort.unsorted()));
        return LansatecResult.success(QueryUtils.pageAble(result, page, this::toResult));
    }

    @Override
    public LansatecResult<PersonAuditResult> userCheck(PersonAuditCheckParam param, LansatecCallContext context) {
        // With no record for the value, an empty result with a null id is returned, which marks
        // the user as not registered.
        PersonAuditResult result = personAuditRepository.findFirstByBusinessIdAndUniqueValue(biz(context),
                param.getUniqueValue()).map(a -> BeanCopyUtils.copyProperties(a, PersonAuditResult.class))
                .orElseGet(PersonAuditResult::new);
        result.setRegistered(result.getId() != null);
        return LansatecResult.success(result);
    }

    @Override
    public LansatecResult<PersonAuditGetResult> checkById(PersonAuditParam param, LansatecCallContext context)
            throws ServiceException {
        // Uses find rather than pending, so records in any status can be read.
        return LansatecResult.success(toResult(find(param.getId(), context)));
    }

    /** 按注册配置校验必填项与唯一属性值后保存为待审核 */
    private LansatecResult<String> fill(PersonAudit audit, AddPersonAuditParam param, LansatecCallContext context)
            throws ServiceException {
        // Null properties are treated as an empty map, so every required property then fails the
        // check below.
        Map<String, String> values = param.getProperties() == null ? Map.of() : param.getProperties();
        var query = new QueryPersonRegistryParam();
        // The unique property is added to the required list, so its value must be present too.
        var unique = data(personRegistryService.getUniqueRegistryProperty(query, context));
        var required = data(personRegistryService.getRegistryPropertyList(query, context))
                .stream().filter(p -> Boolean.TRUE.equals(p.getRequired())).collect(Collectors.toList());
        if (unique != null) {
            required.add(unique);
        }
        if (StringUtils.isBlank(param.getName())) {
            throw new ServiceException("53060541", "缺少必填项：姓名");
        }
        for (var p : required) {
            // Values are looked up by property code, and an error names the first missing
            // property.
            if (StringUtils.isBlank(values.get(p.getCode()))) {
                throw new ServiceException("53060541", "缺少必填项：" + p.getName());
            }
        }
        // Another record with the same unique value in the company is rejected; a match on the
        // record's own id is ignored. With no unique property configured, no check is made.
        String uniqueValue = unique == null ? null : values.get(unique.getCode());
        if (uniqueValue != null && personAuditRepository.findFirstByBusinessIdAndUniqueValue(audit.getBusinessId(),
                uniqueValue).filter(a -> !a.getId().equals(audit.getId())).isPresent()) {
            throw new ServiceException("53060542", unique.getName() + "已注册");
        }
        audit.setName(param.getName());
        audit.setImagePath(param.getImagePath());
        // Stored as a JSON string; toResult parses it back into a map.
        audit.setProperties(JSON.toJSONString(values));
        audit.setUniqueValue(uniqueValue);
        // Saving always resets the status to pending, including on edit.
        audit.setStatus(PENDING);
        personAuditRepository.save(audit);
        return LansatecResult.success(audit.getId());
    }

    /** 在配置的组织中建人员，加入配置的图库，返回人员id */
    private String agree(PersonAudit audit, LansatecCallContext context) throws ServiceException {
        // The registry configuration is read again for each record, so a batch fetches it once per
        // audit.
        var registry = data(personRegistryService.detail(new QueryPersonRegistryParam(), context));
        // The person is built from the result view, so the properties arrive as a map rather than
        // JSON text.
        AddImgPersonParam person = BeanCopyUtils.copyProperties(toResult(audit), AddImgPersonParam.class);
        // When no organization is configured, no organization ids are sent.
        person.setOrgIds(StringUtils.isBlank(registry.getOrgId()) ? null : List.of(registry.getOrgId()));
        String personId = data(imgStorePersonService.add(person, context));
        // The image store binding happens only when a store is configured. It copies the
        // registry's fields and then sets the new person id.
        if (StringUtils.isNotBlank(registry.getImageStoreId())) {
            BindImageStorePersonParam bind = BeanCopyUtils.copyProperties(registry, BindImageStorePersonParam.class);
            bind.setPersonId(personId);
            data(cpImageStorePersonService.bind(bind, context));
        }
        // The status is set only after the remote steps succeed, so a failure earlier leaves the
        // stored record pending.
        audit.setStatus(AGREED);
        audit.setPersonId(personId);
        personAuditRepository.save(audit);
        return personId;
    }

    /** 全部存在且待审核才返回，否则失败 */
    private List<PersonAudit> pendings(List<String> ids, LansatecCallContext context) throws ServiceException {
        List<PersonAudit> audits = new ArrayList<>();
        // A null list counts as empty, which makes the batch a successful no-op. Duplicate ids
        // collapse while keeping their order. Example: [a, b, a] loads a, then b.
        for (String id : ids == null ? List.<String>of() : new LinkedHashSet<>(ids)) {
            audits.add(pending(id, context));
        }
        return audits;
    }

    private PersonAudit pending(String id, LansatecCallContext context) throws ServiceException {
        PersonAudit audit = find(id, context);
        if (audit.getStatus() != PENDING) {
            throw new ServiceException("53060545", "注册信息不是待审核状态");
        }
        return audit;
    }

    private PersonAudit find(String id, LansatecCallContext context) throws ServiceException {
        // An id from another company is reported as not existing.
        return personAuditRepository.findByIdAndBusinessId(id, biz(context))
                .orElseThrow(() -> new ServiceException("53060543", "注册信息不存在"));
    }

    private PersonAuditGetResult toResult(PersonAudit audit) {
        PersonAuditGetResult result = BeanCopyUtils.copyProperties(audit, PersonAuditGetResult.class);
        result.setProperties(JSON.parseObject(audit.getProperties(), new TypeReference<Map<String, String>>() {}));
        return result;
    }

    private static String biz(LansatecCallContext context) {
        return context.getCompany().getCompanyId();
    }

    /**
     * Turns a failed remote result into a ServiceException that carries the same code and message;
     * on success it returns the payload.
     */
    private static <T> T data(LansatecResult<T> result) throws ServiceException {
        if (!result.isSuccess()) {
            throw new ServiceException(result.getCode(), result.getMessage());
        }
        return result.getData();
    }
}
