/* Stand-in for the aggregate service's API: links between applications and image stores. */
package cn.lansatec.client.aggregate.application.service;

import cn.lansatec.client.aggregate.application.param.*;
import cn.lansatec.client.aggregate.application.result.ApplicationImageStoreQueryResult;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

public interface ApplicationImageStoreService {

    LansatecResult<Boolean> add(ApplicationImageStoreAddParam param, LansatecCallContext context);

    LansatecResult<Boolean> delete(ApplicationImageStoreDeleteParam param, LansatecCallContext context);

    /** 该应用的全部图库 */
    LansatecResult<Boolean> save(ApplicationImageStoreSaveParam param, LansatecCallContext context);

    LansatecResult<List<ApplicationImageStoreQueryResult>> query(ApplicationImageStoreQueryParam param, LansatecCallContext context);

    LansatecResult<LansatecPageAble<ApplicationImageStoreQueryResult>> page(ApplicationImageStoreQueryParam param, LansatecCallContext context);
}
