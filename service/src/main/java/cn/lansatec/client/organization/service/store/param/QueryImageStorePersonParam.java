/*
 * Filters store persons by store, name and status. The boxed filter and paging fields may be null.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

@Data
public class QueryImageStorePersonParam {
    private String imageStoreId;
    private String name;
    private Integer status;
    private Integer currentPage;
    private Integer rowsOfPage;
}
