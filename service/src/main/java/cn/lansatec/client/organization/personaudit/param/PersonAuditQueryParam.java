/*
 * Filters registrations by review status and partial name, with page number and page size.
 */
package cn.lansatec.client.organization.personaudit.param;

import lombok.Data;

@Data
public class PersonAuditQueryParam {
    private Integer currentPage;
    private Integer rowsOfPage;
    private Integer status;
    private String name;
}
