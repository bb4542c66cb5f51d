package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 图库详情 */
@Data
public class DetailImageStoreParam {
    private String id;
}
