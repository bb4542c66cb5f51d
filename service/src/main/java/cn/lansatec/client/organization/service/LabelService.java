/*
 * Label management: create, edit, delete, page and list labels, fetch one label's detail, and add
 * or remove persons on a label. No method declares a checked exception, and every result comes
 * wrapped in LansatecResult.
 */
package cn.lansatec.client.organization.service;

import cn.lansatec.client.organization.param.AddLabelParam;
import cn.lansatec.client.organization.param.DelLabelParam;
import cn.lansatec.client.organization.param.DelPersonLabelParam;
import cn.lansatec.client.organization.param.EditLabelParam;
import cn.lansatec.client.organization.param.LabelAddPersonParam;
import cn.lansatec.client.organization.param.LabelResult;
import cn.lansatec.client.organization.param.PageLabelParam;
import cn.lansatec.client.organization.result.PageLabelResult;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

/** 人员标签服务 */
public interface LabelService {
    LansatecResult<String> add(AddLabelParam param, LansatecCallContext context);

    LansatecResult<Boolean> edit(EditLabelParam param, LansatecCallContext context);

    LansatecResult<Boolean> delete(DelLabelParam param, LansatecCallContext context);

    LansatecResult<LansatecPageAble<PageLabelResult>> page(PageLabelParam param, LansatecCallContext context);

    /**
     * page, getAllLabels and detail all take PageLabelParam. page returns PageLabelResult rows,
     * while getAllLabels and detail return LabelResult.
     */
    LansatecResult<List<LabelResult>> getAllLabels(PageLabelParam param, LansatecCallContext context);

    /**
     * Adding and removing persons use separate param types.
     */
    LansatecResult<Boolean> addPerson(LabelAddPersonParam param, LansatecCallContext context);

    LansatecResult<Boolean> delPerson(DelPersonLabelParam param, LansatecCallContext context);

    LansatecResult<LabelResult> detail(PageLabelParam param, LansatecCallContext context);
}
