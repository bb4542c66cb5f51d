/*
 * Pages person import batches and their per-row details for the caller's company, and hands the
 * import itself to ImgStorePersonService.batchPerson. Both page methods build a probe entity and
 * pass it to the shared static page helper, which runs a query by example and copies each row into
 * the result type.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.batch.param.*;
import cn.lansatec.client.organization.batch.result.*;
import cn.lansatec.client.organization.batch.service.*;
import cn.lansatec.client.organization.personimg.param.BatchImportParam;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.QueryUtils;
import cn.lansatec.service.organization.dao.*;
import cn.lansatec.service.organization.entity.*;

import lombok.RequiredArgsConstructor;
import org.springframework.data.domain.*;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

/** 人员批量导入的批次与明细；导入本身由人员服务完成 */
@Service
@RequiredArgsConstructor
public class ImgPersonBatchServiceImpl implements ImgPersonBatchService, ImgPersonBatchDetailService {

    private final ImgStorePersonService imgStorePersonService;
    private final ImgPersonBatchRepository batchRepository;
    private final ImgPersonBatchDetailRepository detailRepository;

    @Override
    public LansatecResult<LansatecPageAble<BatchImportQueryResult>> page(BatchImportQueryParam param,
            LansatecPageInfo page, LansatecCallContext context) {
        ImgPersonBatch probe = new ImgPersonBatch();
        probe.setBusinessId(context.getCompany().getCompanyId());
        // Batches are matched only on company and returned newest first.
        return page(batchRepository, probe, page, Sort.by(Sort.Direction.DESC, "createTime"), BatchImportQueryResult.class);
    }

    @Override
    public LansatecResult<LansatecPageAble<BatchDetailResult>> page(BatchDetailQueryParam param,
            LansatecPageInfo page, LansatecCallContext context) {
        ImgPersonBatchDetail probe = new ImgPersonBatchDetail();
        probe.setBusinessId(context.getCompany().getCompanyId());
        // A null batch id or success flag leaves that field open, since the default example
        // matcher ignores null properties.
        probe.setBatchId(param.getBatchId());
        probe.setSuccess(param.getSuccess());
        // Details sort by rowNum ascending, so rows come back in sheet order.
        return page(detailRepository, probe, page, Sort.by("rowNum"), BatchDetailResult.class);
    }

    @Override
    public LansatecResult<Boolean> insert(BatchImportParam param, LansatecCallContext context) {
        return imgStorePersonService.batchPerson(param, context);
    }

    /** 按样例（null 字段不限）分页 */
    private static <E, R> LansatecResult<LansatecPageAble<R>> page(JpaRepository<E, String> repo, E probe,
            LansatecPageInfo page, Sort sort, Class<R> type) {
        // Non-null probe fields must match exactly; the repository's id type must be String.
        Page<E> rows = repo.findAll(Example.of(probe), QueryUtils.pageable(page, sort));
        return LansatecResult.success(QueryUtils.pageAble(rows, page, e -> BeanCopyUtils.copyProperties(e, type)));
    }
}
