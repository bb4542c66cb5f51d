/*
 * Request body pairing one label id with a list of person ids.
 */
package cn.lansatec.client.organization.param;

import java.util.List;

import lombok.Data;

@Data
public class DelPersonLabelParam {
    private String labelId;
    private List<String> personIds;
}
