/*
 * Contract for import batch records. page lists batches, with the paging info passed separately
 * from the filter. insert takes the uploaded file's path and name and reports the outcome as a
 * Boolean result. Both methods take the caller's context.
 */
package cn.lansatec.client.organization.batch.service;

import cn.lansatec.client.organization.batch.param.BatchImportQueryParam;
import cn.lansatec.client.organization.batch.result.BatchImportQueryResult;
import cn.lansatec.client.organization.personimg.param.BatchImportParam;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;

/** 人员批量导入记录 */
public interface ImgPersonBatchService {

    LansatecResult<LansatecPageAble<BatchImportQueryResult>> page(BatchImportQueryParam param, LansatecPageInfo page,
            LansatecCallContext context);

    LansatecResult<Boolean> insert(BatchImportParam param, LansatecCallContext context);
}
