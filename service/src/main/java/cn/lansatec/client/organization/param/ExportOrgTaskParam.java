/*
 * Filters for an organization export task: name, parent, type and status.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class ExportOrgTaskParam {
    private String name;
    private String parentId;
    private String orgTypeId;
    private Integer status;
}
