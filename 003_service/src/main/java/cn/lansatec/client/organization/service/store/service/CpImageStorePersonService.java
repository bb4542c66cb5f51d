package cn.lansatec.client.organization.service.store.service;

import cn.lansatec.client.organization.service.store.param.*;
import cn.lansatec.client.organization.service.store.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;

/** 图库人员：入库时引擎提取人员照片的特征 */
public interface CpImageStorePersonService {

    LansatecResult<LansatecPageAble<ImageStorePersonResult>> page(QueryImageStorePersonParam p, LansatecCallContext c);

    LansatecResult<ImageStorePersonResult> save(AddImageStorePersonParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<Boolean> delete(DeleteImageStorePersonParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<Boolean> batchDelete(ResaveImageStorePersonParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<Boolean> bind(BindImageStorePersonParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<BatchBindImageStorePersonResult> batchBind(BatchBindImageStorePersonParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<Boolean> reSaveToRepo(ResaveImageStorePersonParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<Boolean> updateGroupPersonRef(UpdateGroupPersonRefParam p, LansatecCallContext c) throws ServiceException;
}
