package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 添加图库 */
@Data
public class AddImageStoreParam {
    private String name;
}
