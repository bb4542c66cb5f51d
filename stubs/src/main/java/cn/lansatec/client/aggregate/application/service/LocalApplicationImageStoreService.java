/* Stand-in for the aggregate service's application/image store links: keeps them in memory, per business. */
package cn.lansatec.client.aggregate.application.service;

import cn.lansatec.client.aggregate.application.param.*;
import cn.lansatec.client.aggregate.application.result.ApplicationImageStoreQueryResult;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.page.*;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class LocalApplicationImageStoreService implements ApplicationImageStoreService {
    /** {业务 id, 应用 id, 图库 id} */
    private final Set<List<String>> links = new CopyOnWriteArraySet<>();

    @Override
    public LansatecResult<Boolean> add(ApplicationImageStoreAddParam param, LansatecCallContext context) {
        links.add(List.of(context.getCompany().getCompanyId(), param.getApplicationId(), param.getImageStoreId()));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> delete(ApplicationImageStoreDeleteParam param, LansatecCallContext context) {
        links.remove(List.of(context.getCompany().getCompanyId(), param.getApplicationId(), param.getImageStoreId()));
        return LansatecResult.success(true);
    }

    @Override
    public synchronized LansatecResult<Boolean> save(ApplicationImageStoreSaveParam param, LansatecCallContext context) {
        links.removeIf(l -> l.get(0).equals(context.getCompany().getCompanyId()) && l.get(1).equals(param.getApplicationId()));
        param.getImageStoreIds().forEach(id -> links.add(List.of(context.getCompany().getCompanyId(), param.getApplicationId(), id)));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<ApplicationImageStoreQueryResult>> query(ApplicationImageStoreQueryParam param, LansatecCallContext context) {
        return LansatecResult.success(links.stream().filter(l -> l.get(0).equals(context.getCompany().getCompanyId())
                && (param.getApplicationId() == null || l.get(1).equals(param.getApplicationId())))
                .map(l -> new ApplicationImageStoreQueryResult(l.get(1), l.get(2))).collect(Collectors.toList()));
    }

    @Override
    public LansatecResult<LansatecPageAble<ApplicationImageStoreQueryResult>> page(ApplicationImageStoreQueryParam param, LansatecCallContext context) {
        List<ApplicationImageStoreQueryResult> all = query(param, context).getData();
        LansatecPageInfo info = new LansatecPageInfo(param.getCurrentPage(), param.getRowsOfPage());
        return LansatecResult.success(new LansatecPageAble<>(all.stream().skip((info.getCurrentPage() - 1L) * info.getRowsOfPage())
                .limit(info.getRowsOfPage()).collect(Collectors.toList()), info, all.size()));
    }
}
