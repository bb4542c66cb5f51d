/*
 * List row for an organization type, holding only id and name.
 */
package cn.lansatec.client.organization.result;

import lombok.Data;

@Data
public class OrganizationTypeListResult {
    private String id;
    private String name;
}
