package cn.lansatec.client.organization.service.store.param;

import java.util.List;
import lombok.Data;

/** 图库人员批量绑定 */
@Data
public class BatchBindImageStorePersonParam {
    private String imageStoreId;
    private List<String> personIds;
}
