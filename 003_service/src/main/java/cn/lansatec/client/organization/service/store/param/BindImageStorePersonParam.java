package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 图库人员绑定 */
@Data
public class BindImageStorePersonParam {
    private String imageStoreId;
    private String personId;
}
