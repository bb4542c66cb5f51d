/*
 * Holds the name filter for a label export task.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class ExportLabelTaskParam {
    private String name;
}
