/*
 * Generic CRUD for the NamedEntity types, where subclasses supply the entity, detail and list
 * classes and a failure-code prefix. add and edit persist through save, which runs the check hook
 * first; delete consults inUse; and every lookup goes through find, which limits results to the
 * caller's companyId. fail turns a code into a result, taking the message from MessageSource and
 * falling back to the code itself.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.QueryUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.NamedRepository;
import cn.lansatec.service.organization.dao.OrganizationRepository;
import cn.lansatec.service.organization.entity.NamedEntity;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.*;
import org.springframework.util.StringUtils;

/** 机构、机构类别、区域类型共用的增删改查（参数、结果见 NamedService）；失败码为 code 加 6 不存在、7 名称为空、9 仍被使用 */
public abstract class AbstractNamedServiceImpl<E extends NamedEntity, A, U, D, Q, R, L> {
    /**
     * Injected by generic type, so each concrete subclass receives the NamedRepository for its own
     * E.
     */
    @Autowired
    protected NamedRepository<E> repository;
    /**
     * Available to subclasses for their inUse checks.
     */
    @Resource
    protected OrganizationRepository organizationRepository;
    @Resource
    private MessageSource messageSource;
    private final Class<E> type;
    private final Class<R> detailType;
    private final Class<L> listType;
    /**
     * Failure codes are built by string concatenation; for example, a prefix of "X" gives "X6",
     * "X7" and "X9".
     */
    protected final String code;

    protected AbstractNamedServiceImpl(Class<E> type, Class<R> detailType, Class<L> listType, String code) {
        this.type = type;
        this.detailType = detailType;
        this.listType = listType;
        this.code = code;
    }

    public LansatecResult<String> add(A param, LansatecCallContext context) {
        E entity = BeanCopyUtils.copyProperties(param, type);
        // A fresh id replaces any id that was copied from param.
        entity.setId(ToolUtil.generateUUID());
        entity.setBusinessId(context.getCompany().getCompanyId());
        entity.setCreateTime(new Date());
        // On success, the new id is returned as the result data.
        return save(entity, entity.getId());
    }

    public LansatecResult<Boolean> edit(U param, LansatecCallContext context) {
        E entity = find(param, context);
        if (entity == null) {
            return fail(code + 6);
        }
        // Only non-null values from param overwrite the entity, so fields the caller leaves out
        // keep their stored values.
        cn.lansatec.service.organization.utils.BeanCopyUtils.copyPropertiesIgnoreNull(param, entity);
        return save(entity, true);
    }

    public LansatecResult<Boolean> delete(D param, LansatecCallContext context) {
        E entity = find(param, context);
        if (entity == null || inUse(entity)) {
            // A missing entity gives code+6; an entity still in use gives code+9 and is not
            // deleted.
            return fail(code + (entity == null ? 6 : 9));
        }
        repository.delete(entity);
        return LansatecResult.success(true);
    }

    public LansatecResult<R> detail(Q param, LansatecCallContext context) {
        E entity = find(param, context);
        return entity == null ? fail(code + 6) : LansatecResult.success(BeanCopyUtils.copyProperties(entity, detailType));
    }

    public LansatecResult<LansatecPageAble<L>> page(Q param, LansatecPageInfo page, LansatecCallContext context) {
        // Results are sorted by createTime ascending, and the Example applies the business filter
        // and the substring match on name.
        Page<E> found = repository.findAll(example(param, context), QueryUtils.pageable(page, Sort.by("createTime")));
        return LansatecResult.success(QueryUtils.pageAble(found, page, e -> BeanCopyUtils.copyProperties(e, listType)));
    }

    public LansatecResult<List<L>> getList(Q param, LansatecCallContext context) {
        return LansatecResult.success(copy(list(param, context), listType));
    }

    protected boolean inUse(E entity) {
        // By default nothing counts as in use; subclasses override this to block deletion.
        return false;
    }

    /** 保存前的校验，返回失败码 */
    protected String check(E entity) {
        // A null, empty or whitespace-only name fails with code+7, and any other name passes.
        return StringUtils.hasText(entity.getName()) ? null : code + 7;
    }

    /** 按参数的同名属性（名称模糊）查本业务的记录 */
    protected List<E> list(Q param, LansatecCallContext context) {
        return repository.findAll(example(param, context), Sort.by("createTime"));
    }

    /** 参数的 id 对应的本业务记录 */
    protected E find(Object param, LansatecCallContext context) {
        // The param is copied into an entity only to read its id, so the param needs an id
        // property with the same name.
        return find(BeanCopyUtils.copyProperties(param, type).getId(), context);
    }

    protected E find(String id, LansatecCallContext context) {
        return repository.findByIdAndBusinessId(id, context.getCompany().getCompanyId()).orElse(null);
    }

    protected <T> LansatecResult<T> fail(String failCode) {
        // The message is resolved for the current thread's locale, and the code itself is used
        // when no message is defined.
        return LansatecResult.fail(failCode, messageSource.getMessage(failCode, null, failCode, LocaleContextHolder.getLocale()));
    }

    /**
     * Copies each element into a new instance of the result class and collects them into a list.
     */
    static <V> List<V> copy(List<?> entities, Class<V> result) {
        return entities.stream().map(e -> BeanCopyUtils.copyProperties(e, result)).collect(Collectors.toList());
    }

    private <T> LansatecResult<T> save(E entity, T data) {
        String failCode = check(entity);
        // When the check fails, the entity is not saved.
        if (failCode != null) {
            return fail(failCode);
        }
        repository.save(entity);
        return LansatecResult.success(data);
    }

    private Example<E> example(Q param, LansatecCallContext context) {
        return QueryUtils.example(param, type, context.getCompany().getCompanyId());
    }
}
