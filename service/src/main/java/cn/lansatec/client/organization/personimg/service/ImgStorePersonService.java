/*
 * Person records for image stores: create, edit, query, delete, template download and batch
 * import, a uniqueness lookup, and binding user accounts to persons. Every call except
 * downloadPersonTemplate returns a LansatecResult. That one writes to a stream the caller owns and
 * may throw IOException. Every call takes the caller's context.
 */
package cn.lansatec.client.organization.personimg.service;

import cn.lansatec.client.organization.personimg.param.*;
import cn.lansatec.client.organization.personimg.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/** 人员信息 */
public interface ImgStorePersonService {

    LansatecResult<String> add(AddImgPersonParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Paging comes from a separate LansatecPageInfo, not from the query param.
     */
    LansatecResult<LansatecPageAble<ImgStorePersonGetResult>> page(QueryImgPersonParam param, LansatecPageInfo page,
            LansatecCallContext context) throws ServiceException;

    LansatecResult<Boolean> edit(EditImgPersonParam param, LansatecCallContext context) throws ServiceException;

    /** 编辑后把变更交给人员所在图库的设备同步 */
    LansatecResult<Boolean> editSync(EditImgPersonParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<ImgStorePersonGetResult> detail(DetailImgPersonParam param, LansatecCallContext context)
            throws ServiceException;

    LansatecResult<List<ImgStorePersonGetResult>> listPerson(QueryImgPersonParam param, LansatecCallContext context)
            throws ServiceException;

    /**
     * Same input and output shape as listPerson.
     */
    LansatecResult<List<ImgStorePersonGetResult>> gets(QueryImgPersonParam param, LansatecCallContext context)
            throws ServiceException;

    /** 删除 personIds */
    LansatecResult<Boolean> delete(QueryImgPersonParam param, LansatecCallContext context) throws ServiceException;

    /** 导入模板写入 out，返回文件名 */
    String downloadPersonTemplate(OutputStream out, LansatecCallContext context) throws IOException;

    /**
     * From batchPerson down, no method declares the checked ServiceException.
     */
    LansatecResult<Boolean> batchPerson(BatchImportParam param, LansatecCallContext context);

    /**
     * Returns matched persons with their property maps, using the shared query param.
     */
    LansatecResult<List<ImgStorePersonResult>> getByUniqueCondition(QueryImgPersonParam param,
            LansatecCallContext context);

    /**
     * Returns UserAccountCheckResult rows, each telling whether a person has the phone needed to
     * sync and whether an account is already bound.
     */
    LansatecResult<List<UserAccountCheckResult>> syncAccountCheck(QueryImgPersonParam param,
            LansatecCallContext context);

    /**
     * Bind and unbind take the same SyncAccountParam.
     */
    LansatecResult<Boolean> syncAccountBind(SyncAccountParam param, LansatecCallContext context);

    LansatecResult<Boolean> syncAccountUnbind(SyncAccountParam param, LansatecCallContext context);
}
