/*
 * Filters for paging labels by business, id or name, with page number and page size.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class PageLabelParam {
    private String businessId;
    private String id;
    private String name;
    private Integer currentPage;
    private Integer rowsOfPage;
}
