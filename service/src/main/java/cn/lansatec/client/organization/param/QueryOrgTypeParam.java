/*
 * Filters for paging organization types by id or name.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class QueryOrgTypeParam {
    private String id;
    private String name;
    private Integer currentPage;
    private Integer rowsOfPage;
}
