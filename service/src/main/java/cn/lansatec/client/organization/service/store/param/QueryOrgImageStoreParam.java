/*
 * Filters organization-store links by either side. The boxed paging fields may be null.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

@Data
public class QueryOrgImageStoreParam {
    private String orgId;
    private String imageStoreId;
    private Integer currentPage;
    private Integer rowsOfPage;
}
