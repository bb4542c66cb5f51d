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
    public LansatecResult<Boolean> add(ApplicationImageStoreAddParam p, LansatecCallContext c) {
        links.add(List.of(c.getCompany().getCompanyId(), p.getApplicationId(), p.getImageStoreId()));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<Boolean> delete(ApplicationImageStoreDeleteParam p, LansatecCallContext c) {
        links.remove(List.of(c.getCompany().getCompanyId(), p.getApplicationId(), p.getImageStoreId()));
        return LansatecResult.success(true);
    }

    @Override
    public synchronized LansatecResult<Boolean> save(ApplicationImageStoreSaveParam p, LansatecCallContext c) {
        links.removeIf(l -> l.get(0).equals(c.getCompany().getCompanyId()) && l.get(1).equals(p.getApplicationId()));
        p.getImageStoreIds().forEach(id -> links.add(List.of(c.getCompany().getCompanyId(), p.getApplicationId(), id)));
        return LansatecResult.success(true);
    }

    @Override
    public LansatecResult<List<ApplicationImageStoreQueryResult>> query(ApplicationImageStoreQueryParam p, LansatecCallContext c) {
        return LansatecResult.success(links.stream().filter(l -> l.get(0).equals(c.getCompany().getCompanyId())
                && (p.getApplicationId() == null || l.get(1).equals(p.getApplicationId())))
                .map(l -> new ApplicationImageStoreQueryResult(l.get(1), l.get(2))).collect(Collectors.toList()));
    }

    @Override
    public LansatecResult<LansatecPageAble<ApplicationImageStoreQueryResult>> page(ApplicationImageStoreQueryParam p, LansatecCallContext c) {
        List<ApplicationImageStoreQueryResult> all = query(p, c).getData();
        LansatecPageInfo info = new LansatecPageInfo(p.getCurrentPage(), p.getRowsOfPage());
        return LansatecResult.success(new LansatecPageAble<>(all.stream().skip((info.getCurrentPage() - 1L) * info.getRowsOfPage())
                .limit(info.getRowsOfPage()).collect(Collectors.toList()), info, all.size()));
    }
}
