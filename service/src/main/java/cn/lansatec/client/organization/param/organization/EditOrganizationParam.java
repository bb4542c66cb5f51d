/*
 * Request body changing an organization's name, type or area type by its id.
 */
package cn.lansatec.client.organization.param.organization;

import lombok.Data;

@Data
public class EditOrganizationParam {
    private String id;
    private String name;
    private String orgTypeId;
    private String areaTypeId;
}
