/*
 * Request body naming a single area type by its id.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class DelAreaTypeParam {
    private String id;
}
