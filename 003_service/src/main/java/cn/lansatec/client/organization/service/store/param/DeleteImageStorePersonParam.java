package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 图库人员删除 */
@Data
public class DeleteImageStorePersonParam {
    private String id;
}
