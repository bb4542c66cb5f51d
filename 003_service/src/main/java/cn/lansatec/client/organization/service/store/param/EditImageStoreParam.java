package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 编辑图库 */
@Data
public class EditImageStoreParam {
    private String id;
    private String name;
}
