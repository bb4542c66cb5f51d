/*
 * Organization service built on the shared named-entity base class, adding what is specific to
 * organizations: a delete that refuses to orphan child organizations and removes the deleted
 * organizations' person and image-store links, enable and disable by status value, full and
 * one-level trees built from a parent-id grouping, person membership, and id-to-name and
 * id-to-area-type listings. Saved organizations are validated by check, which requires a name and
 * requires parent, organization type and area type, when set, to belong to the same business.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.param.*;
import cn.lansatec.client.organization.param.organization.*;
import cn.lansatec.client.organization.result.*;
import cn.lansatec.client.organization.service.OrganizationService;
import cn.lansatec.client.organization.service.store.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.*;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.*;
import cn.lansatec.service.organization.entity.*;

import java.util.*;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.*;

/** 机构服务 */
@Primary
@Service
public class CoreOrganizationServiceImpl extends AbstractNamedServiceImpl<Organization, AddOrganizationParam, EditOrganizationParam,
        DelOrganizationParam, QueryOrganizationParam, OrganizationResult, OrganizationResult> implements OrganizationService {
    @Resource
    private OrganizationTypeRepository typeRepository;
    @Resource
    private AreaTypeRepository areaTypeRepository;
    @Resource
    private PersonOrgRepository personOrgRepository;
    @Resource
    private CpOrgImageStoreRepository orgImageStoreRepository;
    @Resource
    private ImgPersonRepository personRepository;

    public CoreOrganizationServiceImpl() {
        super(Organization.class, OrganizationResult.class, OrganizationResult.class, "5300330");
    }

    @Override
    public LansatecResult<String> add(AddOrganizationParam param, LansatecCallContext context) {
        // A blank parent id is stored as null, so check skips the parent lookup and children()
        // groups the organization under the empty-string key as a top-level node.
        param.setParentId(StringUtils.hasText(param.getParentId()) ? param.getParentId() : null);
        return super.add(param, context);
    }

    /** 子机构须一并删除，机构的人员与图库关联随之删除 */
    @Override
    @Transactional
    public LansatecResult<Boolean> delete(DelOrganizationParam param, LansatecCallContext context) {
        String businessId = context.getCompany().getCompanyId();
        // Duplicate ids collapse in the set and a null list becomes empty, so the size comparison
        // below counts distinct ids.
        Set<String> ids = new HashSet<>(param.getIds() == null ? List.of() : param.getIds());
        List<Organization> orgs = organizationRepository.findByBusinessIdAndIdIn(businessId, ids);
        // Fails when no ids are given, when any id is not an organization of this business, or
        // when some organization outside the set still has a parent inside it. Example: deleting
        // {A, B} while C's parent is B takes the code + 9 branch because both were found; {A, X}
        // with X unknown takes code + 6.
        if (ids.isEmpty() || orgs.size() != ids.size() || organizationRepository.existsByBusinessIdAndParentIdInAndIdNotIn(businessId, ids, ids)) {
            return fail(code + (orgs.size() == ids.size() && !ids.isEmpty() ? 9 : 6));
        }
        // Person and image-store links go first, then the organizations, all within the one
        // transaction.
        personOrgRepository.deleteByBusinessIdAndOrgIdIn(businessId, ids);
        orgImageStoreRepository.deleteByBusinessIdAndOrgIdIn(businessId, ids);
        organizationRepository.deleteAll(orgs);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> enable(QueryOrganizationParam param, LansatecCallContext context) {
        return status(param, context, 1);
    }

    @Override
    public LansatecResult<Boolean> disable(QueryOrganizationParam param, LansatecCallContext context) {
        return status(param, context, 0);
    }

    @Override
    public LansatecResult<List<TreeOrganizationResult>> tree(NextTreeOrganizationParam param, LansatecCallContext context) {
        // The whole business is grouped once and then walked recursively from the requested
        // parent; a null parent id maps to the empty key and returns the top-level trees.
        return LansatecResult.success(tree(children(context), param.getParentId()));
    }

    @Override
    public LansatecResult<List<NextTreeOrganizationResult>> getNextTree(NextTreeOrganizationParam param, LansatecCallContext context) {
        Map<String, List<Organization>> children = children(context);
        // Only the direct children of the requested parent are returned; hasChildren is true when
        // the grouping has an entry keyed by the child's id, i.e. some organization names it as
        // parent.
        return LansatecResult.success(children.getOrDefault(Objects.toString(param.getParentId(), ""), List.of()).stream().map(o -> {
            NextTreeOrganizationResult node = BeanCopyUtils.copyProperties(o, NextTreeOrganizationResult.class);
            node.setHasChildren(children.containsKey(o.getId()));
            return node;
        }).collect(Collectors.toList()));
    }

    /** 人员须是本业务的，已关联的不重复添加 */
    @Override
    public LansatecResult<Boolean> addPerson(AddPersonOrgParam param, LansatecCallContext context) {
        String businessId = context.getCompany().getCompanyId();
        Set<String> ids = new HashSet<>(param.getPersonIds() == null ? List.of() : param.getPersonIds());
        if (find(param.getOrgId(), context) == null || ids.isEmpty()
                || personRepository.findAllById(ids).stream().filter(p -> businessId.equals(p.getBusinessId())).count() != ids.size()) {
            return fail("53003310");
        }
        // People already linked to the organization are dropped from the set, so only new links
        // are saved, each with a fresh UUID and the current time.
        personOrgRepository.findByBusinessIdAndOrgId(businessId, param.getOrgId()).forEach(p -> ids.remove(p.getPersonId()));
        ids.forEach(id -> personOrgRepository.save(new PersonOrg(ToolUtil.generateUUID(), businessId, id, param.getOrgId(), new Date())));
        return LansatecResult.success(true);
    }

    @Override
    @Transactional
    public LansatecResult<Boolean> delPerson(DelPersonOrgParam param, LansatecCallContext context) {
        if (find(param.getOrgId(), context) == null || CollectionUtils.isEmpty(param.getPersonIds())) {
            return fail("53003310");
        }
        personOrgRepository.deleteByBusinessIdAndOrgIdAndPersonIdIn(context.getCompany().getCompanyId(), param.getOrgId(), param.getPersonIds());
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<LansatecPageAble<OrganizationResult>> getPage(QueryOrganizationParam param, LansatecPageInfo page, LansatecCallContext context) {
        return page(param, page, context);
    }

    @Override
    public LansatecResult<Map<String, String>> listNames(QueryOrganizationParam param, LansatecCallContext context) {
        // LinkedHashMap keeps the query order, and for a repeated id the first name wins.
        return LansatecResult.success(list(param, context).stream()
                .collect(Collectors.toMap(Organization::getId, Organization::getName, (a, b) -> a, LinkedHashMap::new)));
    }

    /** 机构 id 对应其区域类型名称，没有区域类型的机构不列出 */
    @Override
    public LansatecResult<OrganizationAreaResult> listAreas(QueryOrganizationParam param, LansatecCallContext context) {
        OrganizationAreaResult result = new OrganizationAreaResult();
        // Organizations without an area type are filtered out; an area type id with no matching
        // record maps to an empty name.
        result.setAreaTypeNames(list(param, context).stream().filter(o -> o.getAreaTypeId() != null).collect(Collectors.toMap(Organization::getId,
                o -> areaTypeRepository.findById(o.getAreaTypeId()).map(AreaType::getName).orElse(""))));
        return LansatecResult.success(result);
    }

    /** 名称必填，上级、机构类别、区域类型须是本业务的 */
    @Override
    protected String check(Organization org) {
        String businessId = org.getBusinessId();
        // Checks run in order and the first failure wins: missing parent gives code + 6, blank
        // name code + 7, foreign organization type 53003806, foreign area type 53004806, and null
        // means valid. An organization with both an unknown parent and a blank name therefore
        // reports code + 6.
        return org.getParentId() != null && organizationRepository.findByIdAndBusinessId(org.getParentId(), businessId).isEmpty() ? code + 6
                : !StringUtils.hasText(org.getName()) ? code + 7
                : org.getOrgTypeId() != null && typeRepository.findByIdAndBusinessId(org.getOrgTypeId(), businessId).isEmpty() ? "53003806"
                : org.getAreaTypeId() != null && areaTypeRepository.findByIdAndBusinessId(org.getAreaTypeId(), businessId).isEmpty() ? "53004806"
                : null;
    }

    /** 按条件查询，ids 不为空时只取其中的机构 */
    @Override
    protected List<Organization> list(QueryOrganizationParam param, LansatecCallContext context) {
        // The ids filter is applied in memory to the base query's result; an empty or null ids
        // list keeps everything.
        return super.list(param, context).stream()
                .filter(o -> CollectionUtils.isEmpty(param.getIds()) || param.getIds().contains(o.getId())).collect(Collectors.toList());
    }

    private LansatecResult<Boolean> status(QueryOrganizationParam param, LansatecCallContext context, int status) {
        Organization org = find(param, context);
        if (org == null) {
            return fail(code + 6);
        }
        org.setStatus(status);
        organizationRepository.save(org);
        return LansatecResult.success(true);
    }

    /** 本业务的机构按上级 id 分组，顶级机构的键为空串 */
    private Map<String, List<Organization>> children(LansatecCallContext context) {
        // An empty query parameter has no ids, so list keeps every organization of the business.
        return list(new QueryOrganizationParam(), context).stream().collect(Collectors.groupingBy(o -> Objects.toString(o.getParentId(), "")));
    }

    private List<TreeOrganizationResult> tree(Map<String, List<Organization>> children, String parentId) {
        return children.getOrDefault(Objects.toString(parentId, ""), List.of()).stream().map(o -> {
            TreeOrganizationResult node = BeanCopyUtils.copyProperties(o, TreeOrganizationResult.class);
            // Recursion ends at organizations that no other organization names as parent, whose
            // children list is then empty.
            node.setChildren(tree(children, o.getId()));
            return node;
        }).collect(Collectors.toList());
    }
}
