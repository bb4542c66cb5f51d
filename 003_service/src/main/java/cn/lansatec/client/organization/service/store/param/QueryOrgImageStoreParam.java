package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 机构图库关联查询 */
@Data
public class QueryOrgImageStoreParam {
    private String orgId;
    private String imageStoreId;
    private Integer currentPage;
    private Integer rowsOfPage;
}
