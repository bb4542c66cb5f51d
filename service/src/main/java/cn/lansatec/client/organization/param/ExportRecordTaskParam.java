/*
 * Filters for a person export task: name, organization, label, one property code and value pair,
 * or explicit person ids.
 */
package cn.lansatec.client.organization.param;

import java.util.List;

import lombok.Data;

@Data
public class ExportRecordTaskParam {
    private String name;
    private String orgId;
    private String labelId;
    private String propertyCode;
    private String propertyValue;
    private List<String> personIds;
}
