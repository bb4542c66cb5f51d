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
    public LansatecResult<String> add(AddImageStoreParam p, LansatecCallContext c) throws ServiceException {
        CpImageStore s = new CpImageStore();
        s.setId(ToolUtil.generateUUID());
        s.setBusinessId(c.getCompany().getCompanyId());
        s.setCreateTime(new Date());
        return LansatecResult.success(save(s, p.getName()).getId());
    }

    @Override
    public LansatecResult<Boolean> edit(EditImageStoreParam p, LansatecCallContext c) throws ServiceException {
        save(get(p.getId(), c), p.getName());
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> delete(DelImageStoreParam p, LansatecCallContext c) throws ServiceException {
        CpImageStore s = get(p.getId(), c);
        BaseOrgImageStoreParam links = new BaseOrgImageStoreParam();
        links.setImageStoreId(s.getId());
        orgImageStoreRepository.deleteAll(orgImageStoreRepository.findAll(example(links, CpOrgImageStore.class, c)));
        remove(storePersonRepository.findByBusinessIdAndImageStoreId(s.getBusinessId(), s.getId()));
        storeRepository.delete(s);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<ImageStoreResult>> list(QueryImageStoreParam p, LansatecCallContext c) {
        return list(storeRepository, example(p, CpImageStore.class, c), s -> BeanCopyUtils.copyProperties(s, ImageStoreResult.class));
    }

    @Override
    public LansatecResult<LansatecPageAble<PageImageStoreResult>> page(QueryImageStoreParam p, LansatecCallContext c) {
        return page(p.getCurrentPage(), p.getRowsOfPage(), pg -> storeRepository.findAll(example(p, CpImageStore.class, c), pg), s -> counted(s, PageImageStoreResult.class));
    }

    @Override
    public LansatecResult<ImageStoreDetailResult> detail(DetailImageStoreParam p, LansatecCallContext c) {
        return storeRepository.findByIdAndBusinessId(p.getId(), c.getCompany().getCompanyId())
                .map(s -> LansatecResult.success(counted(s, ImageStoreDetailResult.class))).orElseGet(() -> LansatecResult.fail("53013513", "图库不存在"));
    }

    @Override
    public LansatecResult<Boolean> add(BaseOrgImageStoreParam p, LansatecCallContext c) {
        if (!orgImageStoreRepository.exists(example(p, CpOrgImageStore.class, c))) {
            CpOrgImageStore link = BeanCopyUtils.copyProperties(p, CpOrgImageStore.class);
            link.setId(ToolUtil.generateUUID());
            link.setBusinessId(c.getCompany().getCompanyId());
            link.setCreateTime(new Date());
            orgImageStoreRepository.save(link);
        }
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> delete(BaseOrgImageStoreParam p, LansatecCallContext c) {
        orgImageStoreRepository.deleteByBusinessIdAndOrgIdAndImageStoreId(c.getCompany().getCompanyId(), p.getOrgId(), p.getImageStoreId());
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<OrgImageStoreResult>> query(QueryOrgImageStoreParam p, LansatecCallContext c) {
        return list(orgImageStoreRepository, example(p, CpOrgImageStore.class, c), l -> BeanCopyUtils.copyProperties(l, OrgImageStoreResult.class));
    }

    @Override
    public LansatecResult<LansatecPageAble<OrgImageStoreResult>> page(QueryOrgImageStoreParam p, LansatecCallContext c) {
        return page(p.getCurrentPage(), p.getRowsOfPage(), pg -> orgImageStoreRepository.findAll(example(p, CpOrgImageStore.class, c), pg), l -> BeanCopyUtils.copyProperties(l, OrgImageStoreResult.class));
    }

    /** 本业务的图库，不存在时失败 */
    private CpImageStore get(String id, LansatecCallContext c) throws ServiceException {
        return storeRepository.findByIdAndBusinessId(id, c.getCompany().getCompanyId()).orElseThrow(() -> new ServiceException("53013513", "图库不存在"));
    }

    private static <E, R> LansatecResult<LansatecPageAble<R>> page(Integer currentPage, Integer rowsOfPage, Function<Pageable, Page<E>> query,
            Function<E, R> mapper) {
        LansatecPageInfo info = new LansatecPageInfo(currentPage, rowsOfPage);
        return LansatecResult.success(QueryUtils.pageAble(query.apply(QueryUtils.pageable(info, Sort.by(Sort.Direction.DESC, "createTime"))), info, mapper));
    }

    private static <E, R> LansatecResult<List<R>> list(JpaRepository<E, String> repository, Example<E> example, Function<E, R> mapper) {
        return LansatecResult.success(repository.findAll(example, Sort.by(Sort.Direction.DESC, "createTime")).stream().map(mapper)
                .collect(Collectors.toList()));
    }

    private CpImageStore save(CpImageStore s, String name) throws ServiceException {
        if (storeRepository.existsByBusinessIdAndNameAndIdNot(s.getBusinessId(), name, s.getId())) {
            throw new ServiceException("53013512", "图库名称已存在");
        }
        s.setName(name);
        return storeRepository.save(s);
    }

    private <T extends PageImageStoreResult> T counted(CpImageStore s, Class<T> type) {
        T r = BeanCopyUtils.copyProperties(s, type);
        r.setPersonCount(storePersonRepository.countByBusinessIdAndImageStoreId(s.getBusinessId(), s.getId()));
        return r;
    }

    private static <E> Example<E> example(Object p, Class<E> type, LansatecCallContext c) {
        return QueryUtils.example(p, type, c.getCompany().getCompanyId());
    }

    @Override
    public LansatecResult<LansatecPageAble<ImageStorePersonResult>> page(QueryImageStorePersonParam p, LansatecCallContext c) {
        return page(p.getCurrentPage(), p.getRowsOfPage(), pg -> storePersonRepository.page(c.getCompany().getCompanyId(),
                p.getImageStoreId(), p.getName(), p.getStatus(), pg), this::result);
    }

    @Override
    public LansatecResult<List<CpFeatureQueryResult>> searchMultiple(CpFeatureQueryParam p) throws ServiceException {
        return LansatecResult.success(top(search(p), p));
    }

    @Override
    public LansatecResult<Map<String, List<CpFeatureQueryResult>>> searchMultipleEveryGroup(CpFeatureQueryParam p) throws ServiceException {
        return LansatecResult.success(search(p).collect(Collectors.groupingBy(CpFeatureQueryResult::getImageStoreId,
                Collectors.collectingAndThen(Collectors.toList(), l -> top(l.stream(), p)))));
    }

    @Override
    public LansatecResult<AgFeatureExtractResult> extractFeature(AgFeatureExtractParam p) throws ServiceException {
        AgFeatureExtractResult r = new AgFeatureExtractResult();
        r.setFeature(extract(p.getImage()));
        return LansatecResult.success(r);
    }

    @Override
    public LansatecResult<ImageStorePersonResult> save(AddImageStorePersonParam p, LansatecCallContext c) throws ServiceException {
        get(p.getImageStoreId(), c);
        AddImgPersonParam add = new AddImgPersonParam();
        add.setName(p.getName());
        add.setImagePath(personFileService.upload(ToolUtil.generateUUID(), Base64.getMimeDecoder().decode(p.getImage())).getData());
        LansatecResult<String> added = imgStorePersonService.add(add, c);
        if (!added.isSuccess()) {
            return LansatecResult.fail(added.getCode(), added.getMessage());
        }
        return LansatecResult.success(result(enter(p.getImageStoreId(), person(added.getData(), c))));
    }

    @Override
    public LansatecResult<Boolean> delete(DeleteImageStorePersonParam p, LansatecCallContext c) throws ServiceException {
        remove(storePersonRepository.findByBusinessIdAndIdIn(c.getCompany().getCompanyId(), List.of(p.getId())));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> batchDelete(ResaveImageStorePersonParam p, LansatecCallContext c) {
        remove(storePersonRepository.findByBusinessIdAndIdIn(c.getCompany().getCompanyId(), p.getIds()));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> bind(BindImageStorePersonParam p, LansatecCallContext c) throws ServiceException {
        get(p.getImageStoreId(), c);
        CpImageStorePerson e = enter(p.getImageStoreId(), person(p.getPersonId(), c));
        return e.getStatus() == OK ? LansatecResult.success(true) : LansatecResult.fail("53013541", e.getReason());
    }

    @Override
    public LansatecResult<BatchBindImageStorePersonResult> batchBind(BatchBindImageStorePersonParam p, LansatecCallContext c) throws ServiceException {
        get(p.getImageStoreId(), c);
        Map<Boolean, List<String>> ok = p.getPersonIds().stream().collect(Collectors.partitioningBy(id -> find(id, c)
                .map(x -> enter(p.getImageStoreId(), x).getStatus() == OK).orElse(false)));
        BatchBindImageStorePersonResult r = new BatchBindImageStorePersonResult();
        r.setSuccessIds(ok.get(true));
        r.setFailIds(ok.get(false));
        return LansatecResult.success(r);
    }

    @Override
    public LansatecResult<Boolean> reSaveToRepo(ResaveImageStorePersonParam p, LansatecCallContext c) {
        for (CpImageStorePerson e : storePersonRepository.findByBusinessIdAndIdIn(c.getCompany().getCompanyId(), p.getIds())) {
            personRepository.findById(e.getPersonId()).ifPresent(person -> enter(e.getImageStoreId(), person));
        }
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> updateGroupPersonRef(UpdateGroupPersonRefParam p, LansatecCallContext c) throws ServiceException {
        ImgPerson person = person(p.getPersonId(), c);
        Set<String> added = new HashSet<>(p.getImageStoreIds());
        remove(storePersonRepository.findByBusinessIdAndPersonId(person.getBusinessId(), person.getId()).stream()
                .filter(e -> !added.remove(e.getImageStoreId())).collect(Collectors.toList()));
        added.forEach(storeId -> enter(storeId, person));
        return LansatecResult.success(true);
    }

    /** 与所查图库（未指定时本业务全部图库）中入库成功的人员逐一比对，保留不低于阈值的 */
    private Stream<CpFeatureQueryResult> search(CpFeatureQueryParam p) throws ServiceException {
        String feature = extract(p.getImage());
        String businessId = ToolUtil.businessId(sessionContextHolder);
        return storePersonRepository.findByBusinessIdAndStatus(businessId, OK).stream().filter(e -> p.getImageStoreIds() == null
                || p.getImageStoreIds().isEmpty() || p.getImageStoreIds().contains(e.getImageStoreId())).map(e -> {
            CpFeatureQueryResult r = BeanCopyUtils.copyProperties(result(e), CpFeatureQueryResult.class);
            r.setScore(faceEngine.compare(feature, e.getFeature()));
            return r;
        }).filter(r -> p.getThreshold() == null || r.getScore() >= p.getThreshold());
    }

    /** 按得分从高到低取前 N 个（未指定时 10 个） */
    private List<CpFeatureQueryResult> top(Stream<CpFeatureQueryResult> results, CpFeatureQueryParam p) {
        return results.sorted(Comparator.comparing(CpFeatureQueryResult::getScore).reversed())
                .limit(p.getTopN() == null ? 10 : p.getTopN()).collect(Collectors.toList());
    }

    private String extract(String image) throws ServiceException {
        return faceEngine.extract(Base64.getMimeDecoder().decode(image));
    }

    /** 人员（用其照片）入库或重新入库：引擎提取特征，记录结果并通知同步 */
    private CpImageStorePerson enter(String storeId, ImgPerson person) {
        CpImageStorePerson e = storePersonRepository.findByBusinessIdAndImageStoreIdAndPersonId(person.getBusinessId(), storeId, person.getId())
                .orElseGet(CpImageStorePerson::new);
        if (e.getId() == null) {
            e.setId(ToolUtil.generateUUID());
            e.setBusinessId(person.getBusinessId());
            e.setImageStoreId(storeId);
            e.setPersonId(person.getId());
            e.setCreateTime(new Date());
        }
        e.setStatus(FAIL);
        try {
            e.setFeature(faceEngine.extract(person.getImagePath() == null ? null : personFileService.get(person.getImagePath()).getData()));
            e.setStatus(OK);
            e.setReason(null);
        } catch (ServiceException ex) {
            e.setReason(ex.getMessage());
        }
        storePersonRepository.save(e);
        synManager.addGroupPersonSynTask(List.of(storeId), person.getId());
        return e;
    }

    private void remove(List<CpImageStorePerson> entries) {
        storePersonRepository.deleteAll(entries);
        entries.forEach(e -> synManager.addGroupPersonSynTask(List.of(e.getImageStoreId()), e.getPersonId()));
    }

    private Optional<ImgPerson> find(String personId, LansatecCallContext c) {
        return personRepository.findByIdAndBusinessId(personId, c.getCompany().getCompanyId());
    }

    private ImgPerson person(String personId, LansatecCallContext c) throws ServiceException {
        return find(personId, c).orElseThrow(() -> new ServiceException("53013535", "人员不存在"));
    }

    private ImageStorePersonResult result(CpImageStorePerson e) {
        ImageStorePersonResult r = BeanCopyUtils.copyProperties(e, ImageStorePersonResult.class);
        personRepository.findById(e.getPersonId()).ifPresent(x -> r.setPersonName(x.getName()));
        return r;
    }
}
