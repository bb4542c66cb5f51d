/*
 * Common organization-type property as id and name, returned by commonList.
 */
package cn.lansatec.client.organization.result;

import lombok.Data;

@Data
public class OrganizationTypePropertyCommonResult {
    private String id;
    private String name;
}
