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
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.*;
import cn.lansatec.service.organization.entity.*;
import cn.lansatec.service.organization.service.CpImageStorePersonSynManager;

import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.*;
import org.springframework.stereotype.Service;

/**
 * 图库人员：入库时引擎提取人员照片的特征，记录成功或失败原因，并通知设备同步；
 * 特征工具：提取特征，在本业务（取自请求会话）的图库中按相似度检索 TOP N
 */
@Service
public class CpImageStorePersonServiceImpl implements CpImageStorePersonService, CpImageStoreToolService {
    static final int OK = 1, FAIL = 2;

    @Autowired
    private CpImageStorePersonRepository storePersonRepository;
    @Autowired
    private CpImageStoreRepository storeRepository;
    @Autowired
    private ImgPersonRepository personRepository;
    @Autowired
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
    public LansatecResult<LansatecPageAble<ImageStorePersonResult>> page(QueryImageStorePersonParam p, LansatecCallContext c) {
        return CpImageStoreServiceImpl.page(p.getCurrentPage(), p.getRowsOfPage(), pg -> storePersonRepository.page(c.getCompany().getCompanyId(),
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
        CpImageStoreServiceImpl.get(storeRepository, p.getImageStoreId(), c);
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
        List<CpImageStorePerson> entries = storePersonRepository.findByBusinessIdAndIdIn(c.getCompany().getCompanyId(), List.of(p.getId()));
        if (entries.isEmpty()) {
            throw new ServiceException("53013536", "图库人员不存在");
        }
        remove(entries);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> batchDelete(ResaveImageStorePersonParam p, LansatecCallContext c) {
        remove(storePersonRepository.findByBusinessIdAndIdIn(c.getCompany().getCompanyId(), p.getIds()));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> bind(BindImageStorePersonParam p, LansatecCallContext c) throws ServiceException {
        CpImageStoreServiceImpl.get(storeRepository, p.getImageStoreId(), c);
        CpImageStorePerson e = enter(p.getImageStoreId(), person(p.getPersonId(), c));
        return e.getStatus() == OK ? LansatecResult.success(true) : LansatecResult.fail("53013541", e.getReason());
    }

    @Override
    public LansatecResult<BatchBindImageStorePersonResult> batchBind(BatchBindImageStorePersonParam p, LansatecCallContext c) throws ServiceException {
        CpImageStoreServiceImpl.get(storeRepository, p.getImageStoreId(), c);
        BatchBindImageStorePersonResult r = new BatchBindImageStorePersonResult();
        r.setSuccessIds(new ArrayList<>());
        r.setFailIds(new ArrayList<>());
        for (String personId : p.getPersonIds()) {
            boolean ok;
            try {
                ok = enter(p.getImageStoreId(), person(personId, c)).getStatus() == OK;
            } catch (ServiceException e) {
                ok = false;
            }
            (ok ? r.getSuccessIds() : r.getFailIds()).add(personId);
        }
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
        for (String storeId : added) {
            CpImageStoreServiceImpl.get(storeRepository, storeId, c);
        }
        remove(storePersonRepository.findByBusinessIdAndPersonId(person.getBusinessId(), person.getId()).stream()
                .filter(e -> !added.remove(e.getImageStoreId())).collect(Collectors.toList()));
        added.forEach(storeId -> enter(storeId, person));
        return LansatecResult.success(true);
    }

    /** 与所查图库（未指定时本业务全部图库）中入库成功的人员逐一比对，保留不低于阈值的 */
    private Stream<CpFeatureQueryResult> search(CpFeatureQueryParam p) throws ServiceException {
        String feature = StringUtils.isNotBlank(p.getFeature()) ? p.getFeature() : extract(p.getImage());
        CpImageStorePerson probe = new CpImageStorePerson();
        probe.setBusinessId(StringUtils.defaultIfBlank(sessionContextHolder.getSession().getCompany().getCompanyId(), "default"));
        probe.setStatus(OK);
        return storePersonRepository.findAll(Example.of(probe)).stream().filter(e -> p.getImageStoreIds() == null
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
        return faceEngine.extract(image == null ? null : Base64.getMimeDecoder().decode(image));
    }

    /** 人员（用其照片）入库或重新入库：引擎提取特征，记录结果并通知同步 */
    private CpImageStorePerson enter(String storeId, ImgPerson person) {
        CpImageStorePerson e = storePersonRepository.findByBusinessIdAndImageStoreIdAndPersonId(person.getBusinessId(), storeId,
                person.getId()).orElseGet(CpImageStorePerson::new);
        if (e.getId() == null) {
            e.setId(ToolUtil.generateUUID());
            e.setBusinessId(person.getBusinessId());
            e.setImageStoreId(storeId);
            e.setPersonId(person.getId());
            e.setCreateTime(new Date());
        }
        try {
            e.setFeature(faceEngine.extract(person.getImagePath() == null ? null : personFileService.get(person.getImagePath()).getData()));
            e.setStatus(OK);
            e.setReason(null);
        } catch (ServiceException ex) {
            e.setFeature(null);
            e.setStatus(FAIL);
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

    private ImgPerson person(String personId, LansatecCallContext c) throws ServiceException {
        return personRepository.findById(personId).filter(p -> p.getBusinessId().equals(c.getCompany().getCompanyId()))
                .orElseThrow(() -> new ServiceException("53013535", "人员不存在"));
    }

    private ImageStorePersonResult result(CpImageStorePerson e) {
        ImageStorePersonResult r = BeanCopyUtils.copyProperties(e, ImageStorePersonResult.class);
        personRepository.findById(e.getPersonId()).ifPresent(x -> {
            r.setPersonName(x.getName());
            r.setImagePath(x.getImagePath());
        });
        return r;
    }
}
