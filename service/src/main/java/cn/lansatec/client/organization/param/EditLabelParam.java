/*
 * Request body carrying a new name for the label with this id.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class EditLabelParam {
    private String id;
    private String name;
}
