/*
 * Request body for creating an area type, carrying only its name.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class AddAreaTypeParam {
    private String name;
}
