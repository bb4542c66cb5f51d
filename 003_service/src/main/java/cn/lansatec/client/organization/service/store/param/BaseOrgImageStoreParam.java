package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 机构图库关联 */
@Data
public class BaseOrgImageStoreParam {
    private String orgId;
    private String imageStoreId;
}
