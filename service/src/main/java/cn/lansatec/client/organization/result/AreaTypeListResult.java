/*
 * List row for an area type: id and name with Lombok accessors.
 */
package cn.lansatec.client.organization.result;

import lombok.Data;

@Data
public class AreaTypeListResult {
    private String id;
    private String name;
}
