/*
 * Request body pairing one organization id with a list of person ids.
 */
package cn.lansatec.client.organization.param;

import java.util.List;

import lombok.Data;

@Data
public class DelPersonOrgParam {
    private String orgId;
    private List<String> personIds;
}
