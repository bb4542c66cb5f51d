/*
 * Request body naming a single label by its id.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class DelLabelParam {
    private String id;
}
