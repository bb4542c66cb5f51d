/*
 * Filters for organizations: business, a single id or several ids, name, parent, type and status,
 * plus page number and page size.
 */
package cn.lansatec.client.organization.param.organization;

import java.util.List;

import lombok.Data;

/** 查询机构参数 */
@Data
public class QueryOrganizationParam {
    private String businessId;
    private String id;
    private List<String> ids;
    private String name;
    private String parentId;
    private String orgTypeId;
    private Integer status;
    private Integer currentPage;
    private Integer rowsOfPage;
}
