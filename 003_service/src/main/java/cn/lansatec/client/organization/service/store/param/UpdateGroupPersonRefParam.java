package cn.lansatec.client.organization.service.store.param;

import java.util.List;
import lombok.Data;

/** 设置人员所在的图库 */
@Data
public class UpdateGroupPersonRefParam {
    private String personId;
    private List<String> imageStoreIds;
}
