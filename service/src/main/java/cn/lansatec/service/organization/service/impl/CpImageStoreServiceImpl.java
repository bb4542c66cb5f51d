/*
 * Manages image stores and their person entries for face search. Stores and organization-store
 * links are plain records scoped to the calling company; person entries are created or refreshed
 * only through enter, which extracts a face feature from the person's photo, records status OK or
 * FAIL with the reason, saves the entry and queues a sync task, while remove deletes entries and
 * queues the same task. Feature search takes the business from the session holder, compares the
 * query image against every OK entry and keeps the best-scoring ones.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.aggregate.group.engine.FaceEngine;
import cn.lansatec.client.aggregate.group.param.AgFeatureExtractParam;
import cn.lansatec.client.aggregate.group.result.AgFeatureExtractResult;
import cn.lansatec.client.organization.personimg.param.AddImgPersonParam;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonService;
import cn.lansatec.client.organization.service.PersonFileService;
import cn.lansatec.client.organization.service.store.param.*;
import cn.lansatec.client.organization.service.store.result.*;
import cn.lansatec.client.organization.service.store.service.*;
import cn.lansatec.cloud.context.*;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.*;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.QueryUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.*;
import cn.lansatec.service.organization.entity.*;
import cn.lansatec.service.organization.service.CpImageStorePersonSynManager;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.*;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

/**
 * 图库：名称在业务内唯一，删除时一并删除其人员与机构关联；机构与图库的关联；
 * 图库人员：入库时引擎提取人员照片的特征，记录成功或失败原因，并通知设备同步；
 * 特征工具：提取特征，在本业务（取自请求会话）的图库中按相似度检索 TOP N
 */
@Service
public class CpImageStoreServiceImpl implements CpImageStoreService, CpOrgImageStoreService, CpImageStorePersonService, CpImageStoreToolService {
    /**
     * Entry status values: OK means a feature was extracted and the entry takes part in search;
     * FAIL keeps the extraction error in reason.
     */
    static final int OK = 1, FAIL = 2;

    @Autowired
    private CpImageStoreRepository storeRepository;
    @Autowired
    private CpImageStorePersonRepository storePersonRepository;
    @Autowired
    private CpOrgImageStoreRepository orgImageStoreRepository;
    @Autowired
    private ImgPersonRepository personRepository;
    @Autowired
    @Lazy
    private ImgStorePersonService imgStorePersonService;
    @Autowired
    private PersonFileService personFileService;
    @Autowired
    private FaceEngine faceEngine;
    @Autowired
    private CpImageStorePersonSynManager synManager;
    @Autowired
    private LansatecSessionContextHolder sessionContextHolder;

    @Override
    public LansatecResult<String> add(AddImageStoreParam param, LansatecCallContext context) throws ServiceException {
        CpImageStore s = new CpImageStore();
        // The id is assigned before save so the name-uniqueness check, which excludes this id,
        // compares against every existing store of the business.
        s.setId(ToolUtil.generateUUID());
        s.setBusinessId(context.getCompany().getCompanyId());
        s.setCreateTime(new Date());
        return LansatecResult.success(save(s, param.getName()).getId());
    }

    @Override
    public LansatecResult<Boolean> edit(EditImageStoreParam param, LansatecCallContext context) throws ServiceException {
        save(get(param.getId(), context), param.getName());
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> delete(DelImageStoreParam param, LansatecCallContext context) throws ServiceException {
        CpImageStore s = get(param.getId(), context);
        BaseOrgImageStoreParam links = new BaseOrgImageStoreParam();
        links.setImageStoreId(s.getId());
        // Organization links matching this store within the business are removed before the store
        // itself.
        orgImageStoreRepository.deleteAll(orgImageStoreRepository.findAll(example(links, CpOrgImageStore.class, context)));
        // Person entries go through remove so each deletion also queues a sync task for its
        // person.
        remove(storePersonRepository.findByBusinessIdAndImageStoreId(s.getBusinessId(), s.getId()));
        storeRepository.delete(s);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<ImageStoreResult>> list(QueryImageStoreParam param, LansatecCallContext context) {
        // Results are ordered newest first by createTime.
        return list(storeRepository, example(param, CpImageStore.class, context), s -> BeanCopyUtils.copyProperties(s, ImageStoreResult.class));
    }

    @Override
    public LansatecResult<LansatecPageAble<PageImageStoreResult>> page(QueryImageStoreParam param, LansatecCallContext context) {
        return page(param.getCurrentPage(), param.getRowsOfPage(), pg -> storeRepository.findAll(example(param, CpImageStore.class, context), pg), s -> counted(s, PageImageStoreResult.class));
    }

    @Override
    public LansatecResult<ImageStoreDetailResult> detail(DetailImageStoreParam param, LansatecCallContext context) {
        // Unlike get, a missing store here yields a failure result rather than an exception.
        return storeRepository.findByIdAndBusinessId(param.getId(), context.getCompany().getCompanyId())
                .map(s -> LansatecResult.success(counted(s, ImageStoreDetailResult.class))).orElseGet(() -> LansatecResult.fail("53013513", "图库不存在"));
    }

    @Override
    public LansatecResult<Boolean> add(BaseOrgImageStoreParam param, LansatecCallContext context) {
        // Adding a link that already matches is a no-op, yet still reports success.
        if (!orgImageStoreRepository.exists(example(param, CpOrgImageStore.class, context))) {
            CpOrgImageStore link = BeanCopyUtils.copyProperties(param, CpOrgImageStore.class);
            link.setId(ToolUtil.generateUUID());
            link.setBusinessId(context.getCompany().getCompanyId());
            link.setCreateTime(new Date());
            orgImageStoreRepository.save(link);
        }
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> delete(BaseOrgImageStoreParam param, LansatecCallContext context) {
        orgImageStoreRepository.deleteByBusinessIdAndOrgIdAndImageStoreId(context.getCompany().getCompanyId(), param.getOrgId(), param.getImageStoreId());
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<OrgImageStoreResult>> query(QueryOrgImageStoreParam param, LansatecCallContext context) {
        return list(orgImageStoreRepository, example(param, CpOrgImageStore.class, context), l -> BeanCopyUtils.copyProperties(l, OrgImageStoreResult.class));
    }

    @Override
    public LansatecResult<LansatecPageAble<OrgImageStoreResult>> page(QueryOrgImageStoreParam param, LansatecCallContext context) {
        return page(param.getCurrentPage(), param.getRowsOfPage(), pg -> orgImageStoreRepository.findAll(example(param, CpOrgImageStore.class, context), pg), l -> BeanCopyUtils.copyProperties(l, OrgImageStoreResult.class));
    }

    /** 本业务的图库，不存在时失败 */
    private CpImageStore get(String id, LansatecCallContext context) throws ServiceException {
        return storeRepository.findByIdAndBusinessId(id, context.getCompany().getCompanyId()).orElseThrow(() -> new ServiceException("53013513", "图库不存在"));
    }

    private static <E, R> LansatecResult<LansatecPageAble<R>> page(Integer currentPage, Integer rowsOfPage, Function<Pageable, Page<E>> query,
            Function<E, R> mapper) {
        LansatecPageInfo info = new LansatecPageInfo(currentPage, rowsOfPage);
        // Every page is sorted newest first by createTime before the repository query runs.
        return LansatecResult.success(QueryUtils.pageAble(query.apply(QueryUtils.pageable(info, Sort.by(Sort.Direction.DESC, "createTime"))), info, mapper));
    }

    private static <E, R> LansatecResult<List<R>> list(JpaRepository<E, String> repository, Example<E> example, Function<E, R> mapper) {
        return LansatecResult.success(repository.findAll(example, Sort.by(Sort.Direction.DESC, "createTime")).stream().map(mapper)
                .collect(Collectors.toList()));
    }

    private CpImageStore save(CpImageStore s, String name) throws ServiceException {
        // Uniqueness is per business and excludes the store's own id, so renaming a store to its
        // current name passes.
        if (storeRepository.existsByBusinessIdAndNameAndIdNot(s.getBusinessId(), name, s.getId())) {
            throw new ServiceException("53013512", "图库名称已存在");
        }
        s.setName(name);
        return storeRepository.save(s);
    }

    private <T extends PageImageStoreResult> T counted(CpImageStore s, Class<T> type) {
        T r = BeanCopyUtils.copyProperties(s, type);
        // The person count includes entries of either status.
        r.setPersonCount(storePersonRepository.countByBusinessIdAndImageStoreId(s.getBusinessId(), s.getId()));
        return r;
    }

    private static <E> Example<E> example(Object param, Class<E> type, LansatecCallContext context) {
        return QueryUtils.example(param, type, context.getCompany().getCompanyId());
    }

    @Override
    public LansatecResult<LansatecPageAble<ImageStorePersonResult>> page(QueryImageStorePersonParam param, LansatecCallContext context) {
        // Each entry is mapped through result, which fills in the person's name.
        return page(param.getCurrentPage(), param.getRowsOfPage(), pg -> storePersonRepository.page(context.getCompany().getCompanyId(),
                param.getImageStoreId(), param.getName(), param.getStatus(), pg), this::result);
    }

    @Override
    public LansatecResult<List<CpFeatureQueryResult>> searchMultiple(CpFeatureQueryParam param) throws ServiceException {
        // One ranking across all stores, so the top N may all come from a single store.
        return LansatecResult.success(top(search(param), param));
    }

    @Override
    public LansatecResult<Map<String, List<CpFeatureQueryResult>>> searchMultipleEveryGroup(CpFeatureQueryParam param) throws ServiceException {
        // Matches are grouped by store id and each group is ranked and cut to top N separately; a
        // store with no match at or above the threshold has no key.
        return LansatecResult.success(search(param).collect(Collectors.groupingBy(CpFeatureQueryResult::getImageStoreId,
                Collectors.collectingAndThen(Collectors.toList(), l -> top(l.stream(), param)))));
    }

    @Override
    public LansatecResult<AgFeatureExtractResult> extractFeature(AgFeatureExtractParam param) throws ServiceException {
        AgFeatureExtractResult r = new AgFeatureExtractResult();
        r.setFeature(extract(param.getImage()));
        return LansatecResult.success(r);
    }

    @Override
    public LansatecResult<ImageStorePersonResult> save(AddImageStorePersonParam param, LansatecCallContext context) throws ServiceException {
        get(param.getImageStoreId(), context);
        AddImgPersonParam add = new AddImgPersonParam();
        add.setName(param.getName());
        // The MIME decoder tolerates line breaks in the Base64 image; the decoded bytes are stored
        // under a fresh UUID name and the returned id becomes the person's image path.
        add.setImagePath(personFileService.upload(ToolUtil.generateUUID(), Base64.getMimeDecoder().decode(param.getImage())).getData());
        LansatecResult<String> added = imgStorePersonService.add(add, context);
        if (!added.isSuccess()) {
            // The person service's own error code and message are passed through unchanged.
            return LansatecResult.fail(added.getCode(), added.getMessage());
        }
        // The new person is reloaded by the returned id within this business before being entered
        // into the store.
        return LansatecResult.success(result(enter(param.getImageStoreId(), person(added.getData(), context))));
    }

    @Override
    public LansatecResult<Boolean> delete(DeleteImageStorePersonParam param, LansatecCallContext context) throws ServiceException {
        // An id outside this business matches nothing and the call still succeeds.
        remove(storePersonRepository.findByBusinessIdAndIdIn(context.getCompany().getCompanyId(), List.of(param.getId())));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> batchDelete(ResaveImageStorePersonParam param, LansatecCallContext context) {
        remove(storePersonRepository.findByBusinessIdAndIdIn(context.getCompany().getCompanyId(), param.getIds()));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> bind(BindImageStorePersonParam param, LansatecCallContext context) throws ServiceException {
        get(param.getImageStoreId(), context);
        CpImageStorePerson e = enter(param.getImageStoreId(), person(param.getPersonId(), context));
        // A failed extraction still leaves a FAIL entry saved; the engine's message is returned as
        // the reason.
        return e.getStatus() == OK ? LansatecResult.success(true) : LansatecResult.fail("53013541", e.getReason());
    }

    @Override
    public LansatecResult<BatchBindImageStorePersonResult> batchBind(BatchBindImageStorePersonParam param, LansatecCallContext context) throws ServiceException {
        get(param.getImageStoreId(), context);
        // Ids not found in this business and ids whose extraction failed both land in the false
        // partition; partitioningBy always yields both keys, so either list may be empty but never
        // absent.
        Map<Boolean, List<String>> ok = param.getPersonIds().stream().collect(Collectors.partitioningBy(id -> find(id, context)
                .map(x -> enter(param.getImageStoreId(), x).getStatus() == OK).orElse(false)));
        BatchBindImageStorePersonResult r = new BatchBindImageStorePersonResult();
        r.setSuccessIds(ok.get(true));
        r.setFailIds(ok.get(false));
        return LansatecResult.success(r);
    }

    @Override
    public LansatecResult<Boolean> reSaveToRepo(ResaveImageStorePersonParam param, LansatecCallContext context) {
        // Every matched entry is re-extracted from the person's current photo; entries whose
        // person record is gone are skipped.
        for (CpImageStorePerson e : storePersonRepository.findByBusinessIdAndIdIn(context.getCompany().getCompanyId(), param.getIds())) {
            personRepository.findById(e.getPersonId()).ifPresent(person -> enter(e.getImageStoreId(), person));
        }
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> updateGroupPersonRef(UpdateGroupPersonRefParam param, LansatecCallContext context) throws ServiceException {
        ImgPerson person = person(param.getPersonId(), context);
        Set<String> added = new HashSet<>(param.getImageStoreIds());
        // Entries whose store is in the requested set are kept and that store is taken out of
        // added; the rest are removed. Example: current stores {A, B} and requested {B, C} remove
        // A, keep B untouched and leave {C} in added.
        remove(storePersonRepository.findByBusinessIdAndPersonId(person.getBusinessId(), person.getId()).stream()
                .filter(e -> !added.remove(e.getImageStoreId())).collect(Collectors.toList()));
        // Only stores not already linked are entered, so kept entries are not re-extracted.
        added.forEach(storeId -> enter(storeId, person));
        return LansatecResult.success(true);
    }

    /** 与所查图库（未指定时本业务全部图库）中入库成功的人员逐一比对，保留不低于阈值的 */
    private Stream<CpFeatureQueryResult> search(CpFeatureQueryParam param) throws ServiceException {
        // The query image is decoded and extracted once; an engine failure propagates as
        // ServiceException.
        String feature = extract(param.getImage());
        // These search methods take no call context, so the business comes from the session
        // holder.
        String businessId = ToolUtil.businessId(sessionContextHolder);
        // Only OK entries take part; a null or empty store id list means all stores of the
        // business.
        return storePersonRepository.findByBusinessIdAndStatus(businessId, OK).stream().filter(e -> param.getImageStoreIds() == null
                || param.getImageStoreIds().isEmpty() || param.getImageStoreIds().contains(e.getImageStoreId())).map(e -> {
            CpFeatureQueryResult r = BeanCopyUtils.copyProperties(result(e), CpFeatureQueryResult.class);
            r.setScore(faceEngine.compare(feature, e.getFeature()));
            return r;
        }).filter(r -> param.getThreshold() == null || r.getScore() >= param.getThreshold());
    }

    /** 按得分从高到低取前 N 个（未指定时 10 个） */
    private List<CpFeatureQueryResult> top(Stream<CpFeatureQueryResult> results, CpFeatureQueryParam param) {
        // Scores sort high to low; with topN null at most 10 remain, e.g. 15 matches give the 10
        // highest.
        return results.sorted(Comparator.comparing(CpFeatureQueryResult::getScore).reversed())
                .limit(param.getTopN() == null ? 10 : param.getTopN()).collect(Collectors.toList());
    }

    private String extract(String image) throws ServiceException {
        return faceEngine.extract(Base64.getMimeDecoder().decode(image));
    }

    /** 人员（用其照片）入库或重新入库：引擎提取特征，记录结果并通知同步 */
    private CpImageStorePerson enter(String storeId, ImgPerson person) {
        // An existing entry for the same business, store and person is reused, so re-entering
        // never creates a second row for that pair.
        CpImageStorePerson e = storePersonRepository.findByBusinessIdAndImageStoreIdAndPersonId(person.getBusinessId(), storeId, person.getId())
                .orElseGet(CpImageStorePerson::new);
        // A null id marks a freshly constructed entry, which gets its identity, owner and creation
        // time once.
        if (e.getId() == null) {
            e.setId(ToolUtil.generateUUID());
            e.setBusinessId(person.getBusinessId());
            e.setImageStoreId(storeId);
            e.setPersonId(person.getId());
            e.setCreateTime(new Date());
        }
        // Status is set to FAIL first so an exception from the engine leaves the entry failed; the
        // earlier feature value then stays unchanged, but search ignores non-OK entries.
        e.setStatus(FAIL);
        try {
            // A person without an image path passes null to the engine.
            e.setFeature(faceEngine.extract(person.getImagePath() == null ? null : personFileService.get(person.getImagePath()).getData()));
            e.setStatus(OK);
            e.setReason(null);
        } catch (ServiceException ex) {
            e.setReason(ex.getMessage());
        }
        // The entry is saved and the sync task queued whatever the extraction outcome.
        storePersonRepository.save(e);
        synManager.addGroupPersonSynTask(List.of(storeId), person.getId());
        return e;
    }

    private void remove(List<CpImageStorePerson> entries) {
        // Deletion happens before the sync tasks are queued, one task per removed entry's store
        // and person.
        storePersonRepository.deleteAll(entries);
        entries.forEach(e -> synManager.addGroupPersonSynTask(List.of(e.getImageStoreId()), e.getPersonId()));
    }

    private Optional<ImgPerson> find(String personId, LansatecCallContext context) {
        return personRepository.findByIdAndBusinessId(personId, context.getCompany().getCompanyId());
    }

    private ImgPerson person(String personId, LansatecCallContext context) throws ServiceException {
        // Unlike find, a missing person throws with code 53013535.
        return find(personId, context).orElseThrow(() -> new ServiceException("53013535", "人员不存在"));
    }

    private ImageStorePersonResult result(CpImageStorePerson e) {
        ImageStorePersonResult r = BeanCopyUtils.copyProperties(e, ImageStorePersonResult.class);
        // The person is looked up by id alone; the name stays unset if the person no longer
        // exists.
        personRepository.findById(e.getPersonId()).ifPresent(x -> r.setPersonName(x.getName()));
        return r;
    }
}
