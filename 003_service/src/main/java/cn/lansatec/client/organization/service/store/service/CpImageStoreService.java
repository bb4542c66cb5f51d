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

    LansatecResult<String> add(AddImageStoreParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<Boolean> edit(EditImageStoreParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<Boolean> delete(DelImageStoreParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<List<ImageStoreResult>> list(QueryImageStoreParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<LansatecPageAble<PageImageStoreResult>> page(QueryImageStoreParam p, LansatecCallContext c) throws ServiceException;

    LansatecResult<ImageStoreDetailResult> detail(DetailImageStoreParam p, LansatecCallContext c);
}
