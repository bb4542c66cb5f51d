/*
 * Request body for a new organization type with its property list.
 */
package cn.lansatec.client.organization.param.organization;

import java.util.List;

import lombok.Data;

@Data
public class AddOrganizationTypeParam {
    private String name;
    private List<String> properties;
}
