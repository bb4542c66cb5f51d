/*
 * Request body for creating an organization under a parent, with its type and area type.
 */
package cn.lansatec.client.organization.param.organization;

import lombok.Data;

@Data
public class AddOrganizationParam {
    private String name;
    private String parentId;
    private String orgTypeId;
    private String areaTypeId;
}
