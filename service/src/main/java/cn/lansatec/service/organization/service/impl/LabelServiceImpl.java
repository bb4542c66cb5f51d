/*
 * Manages labels for the caller's company and the links between labels and persons. Every lookup
 * is scoped by the company id from the call context, so a label id from another company reads as
 * not found. Labels are stored in LabelRepository and person links in PersonLabelRepository, keyed
 * by company id and label id. personIds reads those links and feeds the person count in page, the
 * id list in detail and the duplicate check in addPerson. Both add and edit end in save, which
 * keeps names unique within the company.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.param.AddLabelParam;
import cn.lansatec.client.organization.param.DelLabelParam;
import cn.lansatec.client.organization.param.DelPersonLabelParam;
import cn.lansatec.client.organization.param.EditLabelParam;
import cn.lansatec.client.organization.param.LabelAddPersonParam;
import cn.lansatec.client.organization.param.LabelResult;
import cn.lansatec.client.organization.param.PageLabelParam;
import cn.lansatec.client.organization.result.PageLabelResult;
import cn.lansatec.client.organization.service.LabelService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.QueryUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.LabelRepository;
import cn.lansatec.service.organization.dao.PersonLabelRepository;
import cn.lansatec.service.organization.entity.Label;
import cn.lansatec.service.organization.entity.PersonLabel;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** 人员标签：增删改查及与人员的关联 */
@Service
public class LabelServiceImpl implements LabelService {
    /**
     * Newest first; shared by the paged and unpaged listings.
     */
    private static final Sort NEWEST = Sort.by(Sort.Direction.DESC, "createTime");

    @Autowired
    private LabelRepository labelRepository;
    @Autowired
    private PersonLabelRepository personLabelRepository;

    @Override
    public LansatecResult<String> add(AddLabelParam param, LansatecCallContext context) {
        // The id and company are set before save so that save's duplicate-name check has a company
        // to search in and an id that matches no stored row.
        Label label = new Label();
        label.setId(ToolUtil.generateUUID());
        label.setBusinessId(context.getCompany().getCompanyId());
        label.setCreateTime(new Date());
        LansatecResult<Boolean> saved = save(label, param.getName());
        // On a duplicate name the label is never persisted, and save's failure code and message
        // are passed through unchanged.
        return saved.isSuccess() ? LansatecResult.success(label.getId()) : LansatecResult.fail(saved.getCode(), saved.getMessage());
    }

    @Override
    public LansatecResult<Boolean> edit(EditLabelParam param, LansatecCallContext context) {
        // Only the name can change; an id outside the caller's company gives the not-found result.
        Label label = find(param.getId(), context);
        return label == null ? notFound() : save(label, param.getName());
    }

    /** 名称在本企业内唯一 */
    private LansatecResult<Boolean> save(Label label, String name) {
        // A hit with the same id is the label itself, so renaming a label to its current name
        // passes. Example: label A named x saved as x succeeds, while label B saved as x fails.
        if (labelRepository.findFirstByBusinessIdAndName(label.getBusinessId(), name).filter(l -> !l.getId().equals(label.getId())).isPresent()) {
            return LansatecResult.fail("53014200", "标签名称已存在");
        }
        label.setName(name);
        labelRepository.save(label);
        return LansatecResult.success(true);
    }

    private Label find(String id, LansatecCallContext context) {
        return labelRepository.findByIdAndBusinessId(id, context.getCompany().getCompanyId()).orElse(null);
    }

    /**
     * Generic so the same failure can be returned from methods whose success types differ.
     */
    private <T> LansatecResult<T> notFound() {
        return LansatecResult.fail("53014201", "标签不存在");
    }

    @Override
    @Transactional
    public LansatecResult<Boolean> delete(DelLabelParam param, LansatecCallContext context) {
        Label label = find(param.getId(), context);
        if (label == null) {
            return notFound();
        }
        // The links are removed before the label inside one transaction, so a failure on either
        // step rolls back both and no links are left pointing at a deleted label.
        personLabelRepository.deleteAll(personLabelRepository.findByBusinessIdAndLabelId(label.getBusinessId(), label.getId()));
        labelRepository.delete(label);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<LansatecPageAble<PageLabelResult>> page(PageLabelParam param, LansatecCallContext context) {
        LansatecPageInfo pageInfo = new LansatecPageInfo(param.getCurrentPage(), param.getRowsOfPage());
        // The filter comes from spec and the sort order is newest first.
        Page<Label> page = labelRepository.findAll(spec(param, context), QueryUtils.pageable(pageInfo, NEWEST));
        return LansatecResult.success(QueryUtils.pageAble(page, pageInfo, l -> {
            PageLabelResult r = BeanCopyUtils.copyProperties(l, PageLabelResult.class);
            // Runs one extra link query for each label on the page; the count is the number of
            // link rows.
            r.setPersonCount(personIds(l).size());
            return r;
        }));
    }

    @Override
    public LansatecResult<List<LabelResult>> getAllLabels(PageLabelParam param, LansatecCallContext context) {
        // Same filter and order as page, but returns every match without paging.
        return LansatecResult.success(labelRepository.findAll(spec(param, context), NEWEST).stream()
                .map(l -> BeanCopyUtils.copyProperties(l, LabelResult.class)).collect(Collectors.toList()));
    }

    private Specification<Label> spec(PageLabelParam param, LansatecCallContext context) {
        String name = param.getName();
        // The company condition always applies. A blank name becomes an always-true conjunction,
        // so every label in the company matches; otherwise the name must contain the text.
        return (root, query, cb) -> cb.and(cb.equal(root.get("businessId"), context.getCompany().getCompanyId()),
                StringUtils.isBlank(name) ? cb.conjunction() : cb.like(root.get("name"), "%" + name + "%"));
    }

    @Override
    @Transactional
    public LansatecResult<Boolean> addPerson(LabelAddPersonParam param, LansatecCallContext context) {
        Label label = find(param.getLabelId(), context);
        if (label == null) {
            return notFound();
        }
        // Seeded with the existing links. Set.add returns false for persons already linked or
        // repeated in the request. Example: linked {p1} with request [p1, p2, p2] saves one row,
        // for p2.
        Set<String> linked = new HashSet<>(personIds(label));
        for (String personId : param.getPersonIds()) {
            if (linked.add(personId)) {
                personLabelRepository.save(new PersonLabel(ToolUtil.generateUUID(), label.getBusinessId(), personId, label.getId(), new Date()));
            }
        }
        return LansatecResult.success(true);
    }

    private List<String> personIds(Label label) {
        return personLabelRepository.findByBusinessIdAndLabelId(label.getBusinessId(), label.getId())
                .stream().map(PersonLabel::getPersonId).collect(Collectors.toList());
    }

    @Override
    public LansatecResult<Boolean> delPerson(DelPersonLabelParam param, LansatecCallContext context) {
        // Only rows of the caller's company are deleted. A foreign label id or unlinked person ids
        // delete nothing, and the call still reports success.
        personLabelRepository.deleteByBusinessIdAndLabelIdAndPersonIdIn(context.getCompany().getCompanyId(),
                param.getLabelId(), param.getPersonIds());
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<LabelResult> detail(PageLabelParam param, LansatecCallContext context) {
        // The label id is read from the page query parameter type.
        Label label = find(param.getId(), context);
        if (label == null) {
            return notFound();
        }
        LabelResult r = BeanCopyUtils.copyProperties(label, LabelResult.class);
        r.setPersonIds(personIds(label));
        return LansatecResult.success(r);
    }
}
