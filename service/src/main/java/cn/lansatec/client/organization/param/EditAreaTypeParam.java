/*
 * Request body carrying a new name for the area type with this id.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class EditAreaTypeParam {
    private String id;
    private String name;
}
