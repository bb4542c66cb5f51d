/*
 * Manages persons inside image stores: paging entries, saving new ones from a photo, deleting
 * singly or in batch, binding existing persons singly or in batch, re-saving entries and resetting
 * the stores a person belongs to. Every method except page declares ServiceException. batchBind
 * reports success and failure per id rather than one Boolean.
 */
package cn.lansatec.client.organization.service.store.service;

import cn.lansatec.client.organization.service.store.param.*;
import cn.lansatec.client.organization.service.store.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;

/** 图库人员：入库时引擎提取人员照片的特征 */
public interface CpImageStorePersonService {

    LansatecResult<LansatecPageAble<ImageStorePersonResult>> page(QueryImageStorePersonParam param, LansatecCallContext context);

    LansatecResult<ImageStorePersonResult> save(AddImageStorePersonParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> delete(DeleteImageStorePersonParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> batchDelete(ResaveImageStorePersonParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> bind(BindImageStorePersonParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<BatchBindImageStorePersonResult> batchBind(BatchBindImageStorePersonParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Takes the same id list type as batchDelete.
     */
    LansatecResult<Boolean> reSaveToRepo(ResaveImageStorePersonParam param, LansatecCallContext context) throws ServiceException;

    /**
     * The param carries the person's complete store list rather than a single store to add or
     * remove.
     */
    LansatecResult<Boolean> updateGroupPersonRef(UpdateGroupPersonRefParam param, LansatecCallContext context) throws ServiceException;
}
