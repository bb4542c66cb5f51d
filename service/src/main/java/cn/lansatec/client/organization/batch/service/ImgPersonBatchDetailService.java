/*
 * Contract for paging the per-row results of an import batch. The filter and the paging info are
 * passed separately, together with the caller's context, and the page comes back wrapped in a
 * result object.
 */
package cn.lansatec.client.organization.batch.service;

import cn.lansatec.client.organization.batch.param.BatchDetailQueryParam;
import cn.lansatec.client.organization.batch.result.BatchDetailResult;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;

/** 人员批量导入明细 */
public interface ImgPersonBatchDetailService {

    LansatecResult<LansatecPageAble<BatchDetailResult>> page(BatchDetailQueryParam param, LansatecPageInfo page,
            LansatecCallContext context);
}
