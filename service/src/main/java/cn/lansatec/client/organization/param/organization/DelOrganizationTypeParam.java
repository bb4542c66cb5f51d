/*
 * Request body naming one organization type by its id.
 */
package cn.lansatec.client.organization.param.organization;

import lombok.Data;

@Data
public class DelOrganizationTypeParam {
    private String id;
}
