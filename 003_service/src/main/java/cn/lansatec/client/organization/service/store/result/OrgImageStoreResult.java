package cn.lansatec.client.organization.service.store.result;

import lombok.Data;

/** 机构图库关联 */
@Data
public class OrgImageStoreResult {
    private String id;
    private String orgId;
    private String imageStoreId;
    private String imageStoreName;
}
