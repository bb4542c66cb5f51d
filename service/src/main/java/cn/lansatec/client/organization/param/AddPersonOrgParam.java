/*
 * Request body linking a list of persons to one organization.
 */
package cn.lansatec.client.organization.param;

import java.util.List;

import lombok.Data;

@Data
public class AddPersonOrgParam {
    private String orgId;
    private List<String> personIds;
}
