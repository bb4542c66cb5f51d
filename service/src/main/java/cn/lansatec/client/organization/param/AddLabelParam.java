/*
 * Request body for creating a label, carrying only its name.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class AddLabelParam {
    private String name;
}
