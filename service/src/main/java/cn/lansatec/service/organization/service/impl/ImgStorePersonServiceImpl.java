/*
 * Stores a company's persons with a map of property values, links to organizations and labels, and
 * an optional account. It adds, edits, lists and deletes persons, writes an import template and
 * imports persons from a sheet. add and edit both go through save, which checks values against the
 * company's property definitions and replaces relations; batchPerson calls add once per row. Every
 * query is a JPA Specification built by query and scoped to the company, and toResults attaches
 * organization and label names. delete also removes store memberships and then queues a sync task
 * for each removed membership.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.personimg.param.*;
import cn.lansatec.client.organization.personimg.result.*;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonService;
import cn.lansatec.client.organization.service.PersonFileService;
import cn.lansatec.client.organization.service.store.param.ResaveImageStorePersonParam;
import cn.lansatec.client.organization.service.store.service.CpImageStorePersonService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.QueryUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.*;
import cn.lansatec.service.organization.entity.*;
import cn.lansatec.service.organization.service.CpImageStorePersonSynManager;


import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.criteria.*;

import lombok.RequiredArgsConstructor;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** 人员信息：属性值、所属机构与标签、平台账号、导入模板与批量导入 */
@Service
@RequiredArgsConstructor
public class ImgStorePersonServiceImpl implements ImgStorePersonService {

    /** 模板姓名列的表头；开通账号所需的属性 */
    private static final String NAME = "姓名", PHONE = "phone";
    /**
     * Newest first, used by page and gets.
     */
    private static final Sort NEWEST = Sort.by(Sort.Direction.DESC, "createTime");
    private final ImgPersonRepository personRepository;
    private final PersonPropertyRepository propertyRepository;
    private final PersonOrgRepository personOrgRepository;
    private final PersonLabelRepository personLabelRepository;
    private final CpImageStorePersonRepository storePersonRepository;
    private final OrganizationRepository organizationRepository;
    private final LabelRepository labelRepository;
    private final ImgPersonBatchRepository batchRepository;
    private final ImgPersonBatchDetailRepository detailRepository;
    private final PersonFileService personFileService;
    private final CpImageStorePersonSynManager cpImageStorePersonSynManager;
    private final CpImageStorePersonService cpImageStorePersonService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LansatecResult<String> add(AddImgPersonParam param, LansatecCallContext context) throws ServiceException {
        // Name is required only on add; edit with a null name keeps the stored one.
        if (StringUtils.isBlank(param.getName())) {
            throw new ServiceException("53014012", "人员姓名不能为空");
        }
        ImgPerson person = new ImgPerson();
        person.setId(ToolUtil.generateUUID());
        person.setBusinessId(biz(context));
        person.setCreateTime(new Date());
        save(person, param);
        return LansatecResult.success(person.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LansatecResult<Boolean> edit(EditImgPersonParam param, LansatecCallContext context) throws ServiceException {
        // find is scoped to the caller's company, so editing another company's person fails with
        // 53014015.
        save(find(param.getId(), context), param);
        return LansatecResult.success(true);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LansatecResult<Boolean> editSync(EditImgPersonParam param, LansatecCallContext context)
            throws ServiceException {
        // Runs inside this transaction, so a failing resave rolls the edit back as well.
        edit(param, context);
        ResaveImageStorePersonParam resave = new ResaveImageStorePersonParam();
        // Every store membership of the person is resaved so the stores pick up the edited data.
        resave.setIds(storePersonRepository.findByBusinessIdAndPersonId(biz(context), param.getId()).stream()
                .map(CpImageStorePerson::getId).collect(Collectors.toList()));
        return cpImageStorePersonService.reSaveToRepo(resave, context);
    }

    /** 写人员、属性值（只取业务已定义的属性，校验必填与唯一）、机构、标签；为 null 的不改 */
    private void save(ImgPerson person, AddImgPersonParam param) throws ServiceException {
        String businessId = person.getBusinessId();
        // A null map leaves the stored values alone; a non-null map replaces them all. Only
        // defined codes with non-blank values survive: with idCard and phone defined, {idCard:"1",
        // x:"y"} is stored as {idCard:"1"}.
        if (param.getProperties() != null) {
            Map<String, String> values = new HashMap<>();
            for (PersonProperty pro : propertyRepository.findByBusinessIdOrderByCreateTimeAscCodeAsc(businessId)) {
                String v = param.getProperties().get(pro.getCode());
                if (StringUtils.isBlank(v)) {
                    if (Boolean.TRUE.equals(pro.getRequired())) {
                        throw new ServiceException("53014013", pro.getName() + "不能为空");
                    }
                    continue;
                }
                QueryImgPersonParam same = new QueryImgPersonParam();
                same.setPropertyCode(pro.getCode());
                same.setPropertyValue(v);
                // Uniqueness is checked with the same code and value query, skipping the person
                // itself so an edit can keep its own value.
                if (Boolean.TRUE.equals(pro.getUnique()) && personRepository.findAll(query(same, businessId)).stream()
                        .anyMatch(p -> !p.getId().equals(person.getId()))) {
                    throw new ServiceException("53014014", pro.getName() + "已存在：" + v);
                }
                values.put(pro.getCode(), v);
            }
            person.setProperties(values);
        }
        if (param.getName() != null) {
            person.setName(param.getName());
        }
        if (param.getImagePath() != null) {
            person.setImagePath(param.getImagePath());
        }
        // The person is saved before its relations are rebuilt.
        personRepository.save(person);
        List<String> ids = List.of(person.getId());
        // A null list keeps the current links; an empty list removes them all.
        if (param.getOrgIds() != null) {
            relink(personOrgRepository, personOrgRepository.findAll(byPersons(businessId, ids)), param.getOrgIds(),
                    orgId -> new PersonOrg(ToolUtil.generateUUID(), businessId, person.getId(), orgId, new Date()));
        }
        if (param.getLabelIds() != null) {
            relink(personLabelRepository, personLabelRepository.findAll(byPersons(businessId, ids)), param.getLabelIds(),
                    labelId -> new PersonLabel(ToolUtil.generateUUID(), businessId, person.getId(), labelId, new Date()));
        }
    }

    /** 以 targets 替换人员原有的机构/标签关联 */
    private static <T> void relink(JpaRepository<T, String> repo, List<T> old, List<String> targets, Function<String, T> link) {
        // Old links are deleted and new ones inserted with fresh ids; duplicate target ids produce
        // duplicate rows.
        repo.deleteAll(old);
        targets.forEach(t -> repo.save(link.apply(t)));
    }

    @Override
    public LansatecResult<ImgStorePersonGetResult> detail(DetailImgPersonParam param, LansatecCallContext context)
            throws ServiceException {
        // toResults is given one person, so get(0) always exists.
        return LansatecResult.success(toResults(List.of(find(param.getId(), context))).get(0));
    }

    @Override
    public LansatecResult<LansatecPageAble<ImgStorePersonGetResult>> page(QueryImgPersonParam param,
            LansatecPageInfo page, LansatecCallContext context) {
        // Paged in the database, with the total taken from the page.
        Page<ImgPerson> persons = personRepository.findAll(query(param, biz(context)), QueryUtils.pageable(page, NEWEST));
        return LansatecResult.success(
                new LansatecPageAble<>(toResults(persons.getContent()), page, persons.getTotalElements()));
    }

    @Override
    public LansatecResult<List<ImgStorePersonGetResult>> listPerson(QueryImgPersonParam param,
            LansatecCallContext context) {
        return gets(param, context);
    }

    @Override
    public LansatecResult<List<ImgStorePersonGetResult>> gets(QueryImgPersonParam param, LansatecCallContext context) {
        // Returns all matches without paging, newest first.
        return LansatecResult.success(toResults(personRepository.findAll(query(param, biz(context)), NEWEST)));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public LansatecResult<Boolean> delete(QueryImgPersonParam param, LansatecCallContext context) {
        String businessId = biz(context);
        // Ids are narrowed to persons of this company; a null id list becomes empty and matches
        // nothing.
        List<String> ids = byIds(param.getPersonIds(), businessId).stream().map(ImgPerson::getId)
                .collect(Collectors.toList());
        // Memberships are read before deletion because they drive the sync tasks queued at the
        // end.
        List<CpImageStorePerson> entries = storePersonRepository.findAll(byPersons(businessId, ids));
        personOrgRepository.deleteAll(personOrgRepository.findAll(byPersons(businessId, ids)));
        personLabelRepository.deleteAll(personLabelRepository.findAll(byPersons(businessId, ids)));
        storePersonRepository.deleteAll(entries);
        personRepository.deleteAllById(ids);
        // One sync task per removed membership, naming its store and the person.
        entries.forEach(e -> cpImageStorePersonSynManager.addGroupPersonSynTask(List.of(e.getImageStoreId()),
                e.getPersonId()));
        return LansatecResult.success(true);
    }

    @Override
    public String downloadPersonTemplate(OutputStream out, LansatecCallContext context) throws IOException {
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Row row = wb.createSheet().createRow(0);
            row.createCell(0).setCellValue(NAME);
            propertyRepository.findByBusinessIdOrderByCreateTimeAscCodeAsc(biz(context))
                    .forEach(p -> row.createCell(row.getLastCellNum()).setCellValue(p.getName()));
            wb.write(out);
        }
        return "person_template.xlsx";
    }

    /** 首行为模板表头（姓名与属性名），之后每个非空行新增一个人员，记录批次与每行结果 */
    @Override
    public LansatecResult<Boolean> batchPerson(BatchImportParam param, LansatecCallContext context) {
        Workbook wb;
        try {
            // Any failure to fetch or parse the file returns 53014018 without creating a batch.
            wb = WorkbookFactory.create(new ByteArrayInputStream(personFileService.get(param.getFilePath()).getData()));
        } catch (Exception e) {
            return LansatecResult.fail("53014018", "导入文件无法读取");
        }
        // Maps header text to property code; the name header maps to itself so it can be taken out
        // later.
        Map<String, String> codes = new HashMap<>(Map.of(NAME, NAME));
        propertyRepository.findByBusinessIdOrderByCreateTimeAscCodeAsc(biz(context)).forEach(p -> codes.put(p.getName(), p.getCode()));
        ImgPersonBatch batch = new ImgPersonBatch();
        batch.setId(ToolUtil.generateUUID());
        batch.setBusinessId(biz(context));
        batch.setFileName(StringUtils.defaultIfBlank(param.getFileName(), param.getFilePath()));
        batch.setCreateTime(new Date());
        batch.setTotal(0);
        batch.setSuccessCount(0);
        DataFormatter fmt = new DataFormatter();
        Sheet sheet = wb.getSheetAt(0);
        for (Row row : sheet) {
            Map<String, String> values = new HashMap<>();
            // Row 0 reads no cells and so is skipped as empty; data cells are matched to headers
            // by column index, and unknown headers are ignored.
            for (Cell head : row.getRowNum() == 0 ? List.<Cell>of() : sheet.getRow(0)) {
                String code = codes.get(fmt.formatCellValue(head).trim());
                // DataFormatter turns a missing cell into an empty string, which is then skipped.
                String v = fmt.formatCellValue(row.getCell(head.getColumnIndex())).trim();
                if (code != null && !v.isEmpty()) {
                    values.put(code, v);
                }
            }
            if (values.isEmpty()) {
                continue;
            }
            AddImgPersonParam person = new AddImgPersonParam();
            // The name is removed so it is not stored as a property; a row with no name fails in
            // add with 53014012.
            person.setName(values.remove(NAME));
            person.setProperties(values);
            ImgPersonBatchDetail detail = new ImgPersonBatchDetail();
            detail.setId(ToolUtil.generateUUID());
            detail.setBusinessId(batch.getBusinessId());
            detail.setBatchId(batch.getId());
            // Stored one-based: the first data row below the header is row 2.
            detail.setRowNum(row.getRowNum() + 1);
            detail.setName(person.getName());
            try {
                detail.setPersonId(add(person, context).getData());
            } catch (ServiceException e) {
                detail.setReason(e.getMessage());
            }
            detail.setSuccess(detail.getReason() == null);
            detailRepository.save(detail);
            batch.setTotal(batch.getTotal() + 1);
            batch.setSuccessCount(batch.getSuccessCount() + (detail.getSuccess() ? 1 : 0));
        }
        // Worked example: 10 non-empty rows with 7 added give total 10, success 7 and fail 3.
        batch.setFailCount(batch.getTotal() - batch.getSuccessCount());
        batchRepository.save(batch);
        IOUtils.closeQuietly(wb);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<ImgStorePersonResult>> getByUniqueCondition(QueryImgPersonParam param,
            LansatecCallContext context) {
        // Both code and value are required; otherwise the result is empty rather than every
        // person.
        List<ImgPerson> persons = StringUtils.isAnyBlank(param.getPropertyCode(), param.getPropertyValue())
                ? List.of() : personRepository.findAll(query(param, biz(context)));
        return LansatecResult.success(persons.stream().map(p -> BeanCopyUtils.copyProperties(p,
                ImgStorePersonResult.class)).collect(Collectors.toList()));
    }

    @Override
    public LansatecResult<List<UserAccountCheckResult>> syncAccountCheck(QueryImgPersonParam param,
            LansatecCallContext context) {
        return LansatecResult.success(byIds(param.getPersonIds(), biz(context)).stream().map(p -> {
            UserAccountCheckResult r = new UserAccountCheckResult();
            r.setPersonId(p.getId());
            // Only persons with a phone property can have an account opened.
            r.setCanSync(p.getProperties().containsKey(PHONE));
            r.setBound(p.getAccount() != null);
            r.setAccount(p.getAccount());
            return r;
        }).collect(Collectors.toList()));
    }

    @Override
    public LansatecResult<Boolean> syncAccountBind(SyncAccountParam param, LansatecCallContext context) {
        return account(param, context, true);
    }

    @Override
    public LansatecResult<Boolean> syncAccountUnbind(SyncAccountParam param, LansatecCallContext context) {
        return account(param, context, false);
    }

    /** 绑定时账号取人员的手机号 */
    private LansatecResult<Boolean> account(SyncAccountParam param, LansatecCallContext context, boolean bind) {
        List<ImgPerson> persons = byIds(param.getPersonIds(), biz(context));
        // Binding is all or nothing: one person without a phone fails the whole call and nothing
        // is saved.
        if (bind && persons.stream().anyMatch(p -> !p.getProperties().containsKey(PHONE))) {
            return LansatecResult.fail("53014016", "人员缺少手机号，无法开通账号");
        }
        // Binding sets the account to the phone value; unbinding clears it.
        persons.forEach(p -> p.setAccount(bind ? p.getProperties().get(PHONE) : null));
        personRepository.saveAll(persons);
        return LansatecResult.success(true);
    }

    private ImgPerson find(String id, LansatecCallContext context) throws ServiceException {
        return personRepository.findByIdAndBusinessId(String.valueOf(id), biz(context))
                .orElseThrow(() -> new ServiceException("53014015", "人员不存在"));
    }

    private static String biz(LansatecCallContext context) {
        return context.getCompany().getCompanyId();
    }

    private List<ImgPerson> byIds(List<String> ids, String businessId) {
        QueryImgPersonParam param = new QueryImgPersonParam();
        param.setPersonIds(ids == null ? List.of() : ids);
        return personRepository.findAll(query(param, businessId));
    }

    /** 业务内、属于给定人员的关联记录 */
    private static <T> Specification<T> byPersons(String businessId, Collection<String> personIds) {
        // An empty id list becomes an always-false predicate, so no rows match instead of an empty
        // IN clause being built.
        return (r, q, cb) -> personIds.isEmpty() ? cb.disjunction()
                : cb.and(cb.equal(r.get("businessId"), businessId), r.get("personId").in(personIds));
    }

    private static Specification<ImgPerson> query(QueryImgPersonParam param, String businessId) {
        return (r, q, cb) -> {
            // All conditions are ANDed, starting with the company.
            List<Predicate> ps = new ArrayList<>(List.of(cb.equal(r.get("businessId"), businessId)));
            if (StringUtils.isNotBlank(param.getName())) {
                // The name is wrapped in wildcards, so any % or _ it contains also act as
                // wildcards.
                ps.add(cb.like(r.get("name"), "%" + param.getName() + "%"));
            }
            if (param.getPersonIds() != null) {
                // A null list adds no filter, while an empty list matches nothing.
                ps.add(param.getPersonIds().isEmpty() ? cb.disjunction() : r.get("id").in(param.getPersonIds()));
            }
            if (StringUtils.isNotBlank(param.getOrgId())) {
                ps.add(r.get("id").in(link(q, cb, PersonOrg.class, businessId, "orgId", param.getOrgId())));
            }
            if (StringUtils.isNotBlank(param.getLabelId())) {
                ps.add(r.get("id").in(link(q, cb, PersonLabel.class, businessId, "labelId", param.getLabelId())));
            }
            if (StringUtils.isNotBlank(param.getPropertyValue())) {
                // Without a code, a match on any property value is enough; distinct removes rows
                // duplicated by the map join.
                MapJoin<ImgPerson, String, String> value = r.joinMap("properties");
                ps.add(cb.equal(value.value(), param.getPropertyValue()));
                if (StringUtils.isNotBlank(param.getPropertyCode())) {
                    ps.add(cb.equal(value.key(), param.getPropertyCode()));
                }
                q.distinct(true);
            }
            return cb.and(ps.toArray(new Predicate[0]));
        };
    }

    /** 业务内 field = value 的关联记录的 personId */
    private static Subquery<String> link(CriteriaQuery<?> q, CriteriaBuilder cb, Class<?> type, String businessId,
            String field, String value) {
        // Returns a subquery of personId so the outer query can use IN on relation rows of this
        // company.
        Subquery<String> sub = q.subquery(String.class);
        Root<?> x = sub.from(type);
        return sub.select(x.get("personId")).where(cb.equal(x.get("businessId"), businessId),
                cb.equal(x.get(field), value));
    }

    /** 连同所属机构与标签（id -> 名称） */
    private List<ImgStorePersonGetResult> toResults(List<ImgPerson> persons) {
        // The business is read from the first person, so every given person must belong to the
        // same company.
        if (persons.isEmpty()) {
            return new ArrayList<>();
        }
        String businessId = persons.get(0).getBusinessId();
        List<String> ids = persons.stream().map(ImgPerson::getId).collect(Collectors.toList());
        List<PersonOrg> orgs = personOrgRepository.findAll(byPersons(businessId, ids));
        List<PersonLabel> labels = personLabelRepository.findAll(byPersons(businessId, ids));
        Map<String, String> names = new HashMap<>();
        // Organization and label names share one map keyed by id; ids from another company are
        // filtered out and later show null names.
        organizationRepository.findAllById(orgs.stream().map(PersonOrg::getOrgId).collect(Collectors.toSet()))
                .stream().filter(o -> businessId.equals(o.getBusinessId())).forEach(o -> names.put(o.getId(), o.getName()));
        labelRepository.findAllById(labels.stream().map(PersonLabel::getLabelId).collect(Collectors.toSet()))
                .stream().filter(l -> businessId.equals(l.getBusinessId())).forEach(l -> names.put(l.getId(), l.getName()));
        return persons.stream().map(p -> {
            ImgStorePersonGetResult r = BeanCopyUtils.copyProperties(p, ImgStorePersonGetResult.class);
            r.setOrgs(names(orgs, p.getId(), PersonOrg::getPersonId, PersonOrg::getOrgId, names));
            r.setLabels(names(labels, p.getId(), PersonLabel::getPersonId, PersonLabel::getLabelId, names));
            return r;
        }).collect(Collectors.toList());
    }

    private static <T> Map<String, String> names(List<T> links, String personId, Function<T, String> person,
            Function<T, String> target, Map<String, String> names) {
        Map<String, String> map = new HashMap<>();
        // Builds one person's id-to-name map from the relation rows that point to that person.
        links.stream().filter(l -> personId.equals(person.apply(l))).map(target)
                .forEach(id -> map.put(id, names.get(id)));
        return map;
    }
}
