/*
 * Image store CRUD: add returns a String, and edit and delete return Booleans. list and page share
 * QueryImageStoreParam, and page adds a person count per store. Only detail declares no
 * ServiceException.
 */
package cn.lansatec.client.organization.service.store.service;

import cn.lansatec.client.organization.service.store.param.*;
import cn.lansatec.client.organization.service.store.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

/** 图库 */
public interface CpImageStoreService {

    LansatecResult<String> add(AddImageStoreParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> edit(EditImageStoreParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> delete(DelImageStoreParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<List<ImageStoreResult>> list(QueryImageStoreParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<LansatecPageAble<PageImageStoreResult>> page(QueryImageStoreParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Returns ImageStoreDetailResult, which has exactly the fields of the paged row, person count
     * included.
     */
    LansatecResult<ImageStoreDetailResult> detail(DetailImageStoreParam param, LansatecCallContext context);
}
