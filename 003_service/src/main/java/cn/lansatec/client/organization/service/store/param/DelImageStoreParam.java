package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 删除图库 */
@Data
public class DelImageStoreParam {
    private String id;
}
