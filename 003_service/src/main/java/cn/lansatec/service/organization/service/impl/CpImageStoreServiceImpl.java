package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.service.store.param.*;
import cn.lansatec.client.organization.service.store.result.*;
import cn.lansatec.client.organization.service.store.service.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.*;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.*;
import cn.lansatec.service.organization.entity.*;

import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.*;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

/** 图库（名称在业务内唯一，删除时一并删除其人员与机构关联）及机构与图库的关联 */
@Service
public class CpImageStoreServiceImpl implements CpImageStoreService, CpOrgImageStoreService {
    @Autowired
    private CpImageStoreRepository storeRepository;
    @Autowired
    private CpImageStorePersonRepository storePersonRepository;
    @Autowired
    private CpOrgImageStoreRepository orgImageStoreRepository;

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
        save(get(storeRepository, p.getId(), c), p.getName());
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> delete(DelImageStoreParam p, LansatecCallContext c) throws ServiceException {
        CpImageStore s = get(storeRepository, p.getId(), c);
        storePersonRepository.deleteByBusinessIdAndImageStoreId(s.getBusinessId(), s.getId());
        orgImageStoreRepository.deleteByBusinessIdAndImageStoreId(s.getBusinessId(), s.getId());
        storeRepository.delete(s);
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<ImageStoreResult>> list(QueryImageStoreParam p, LansatecCallContext c) {
        return list(storeRepository, storeExample(p, c), s -> BeanCopyUtils.copyProperties(s, ImageStoreResult.class));
    }

    @Override
    public LansatecResult<LansatecPageAble<PageImageStoreResult>> page(QueryImageStoreParam p, LansatecCallContext c) {
        return page(p.getCurrentPage(), p.getRowsOfPage(), pg -> storeRepository.findAll(storeExample(p, c), pg), s -> counted(s, PageImageStoreResult.class));
    }

    @Override
    public LansatecResult<ImageStoreDetailResult> detail(DetailImageStoreParam p, LansatecCallContext c) {
        return storeRepository.findByIdAndBusinessId(p.getId(), c.getCompany().getCompanyId())
                .map(s -> LansatecResult.success(counted(s, ImageStoreDetailResult.class))).orElseGet(() -> LansatecResult.fail("53013513", "图库不存在"));
    }

    @Override
    public LansatecResult<Boolean> add(BaseOrgImageStoreParam p, LansatecCallContext c) {
        if (storeRepository.findByIdAndBusinessId(p.getImageStoreId(), c.getCompany().getCompanyId()).isEmpty()) {
            return LansatecResult.fail("53013513", "图库不存在");
        }
        if (!orgImageStoreRepository.existsByBusinessIdAndOrgIdAndImageStoreId(c.getCompany().getCompanyId(), p.getOrgId(), p.getImageStoreId())) {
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
        return list(orgImageStoreRepository, linkExample(p, c), this::link);
    }

    @Override
    public LansatecResult<LansatecPageAble<OrgImageStoreResult>> page(QueryOrgImageStoreParam p, LansatecCallContext c) {
        return page(p.getCurrentPage(), p.getRowsOfPage(), pg -> orgImageStoreRepository.findAll(linkExample(p, c), pg), this::link);
    }

    /** 本业务的图库，不存在时失败 */
    static CpImageStore get(CpImageStoreRepository repository, String id, LansatecCallContext c) throws ServiceException {
        return repository.findByIdAndBusinessId(id, c.getCompany().getCompanyId()).orElseThrow(() -> new ServiceException("53013513", "图库不存在"));
    }

    /** 分页，最新的在前 */
    static <E, R> LansatecResult<LansatecPageAble<R>> page(Integer currentPage, Integer rowsOfPage, Function<Pageable, Page<E>> query,
            Function<E, R> mapper) {
        LansatecPageInfo info = new LansatecPageInfo(currentPage, rowsOfPage);
        Page<R> page = query.apply(PageRequest.of(info.getCurrentPage() - 1, info.getRowsOfPage(), Sort.by(Sort.Direction.DESC, "createTime"))).map(mapper);
        return LansatecResult.success(new LansatecPageAble<>(page.getContent(), info, page.getTotalElements()));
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

    private OrgImageStoreResult link(CpOrgImageStore link) {
        OrgImageStoreResult r = BeanCopyUtils.copyProperties(link, OrgImageStoreResult.class);
        r.setImageStoreName(storeRepository.findById(link.getImageStoreId()).map(CpImageStore::getName).orElse(null));
        return r;
    }

    private Example<CpImageStore> storeExample(QueryImageStoreParam p, LansatecCallContext c) {
        CpImageStore probe = BeanCopyUtils.copyProperties(p, CpImageStore.class);
        probe.setBusinessId(c.getCompany().getCompanyId());
        return Example.of(probe, ExampleMatcher.matching().withMatcher("name", m -> m.contains()));
    }

    private Example<CpOrgImageStore> linkExample(QueryOrgImageStoreParam p, LansatecCallContext c) {
        CpOrgImageStore probe = BeanCopyUtils.copyProperties(p, CpOrgImageStore.class);
        probe.setBusinessId(c.getCompany().getCompanyId());
        return Example.of(probe);
    }
}
