/*
 * Request body listing organization ids, so several fit in one call.
 */
package cn.lansatec.client.organization.param.organization;

import java.util.List;

import lombok.Data;

@Data
public class DelOrganizationParam {
    private List<String> ids;
}
