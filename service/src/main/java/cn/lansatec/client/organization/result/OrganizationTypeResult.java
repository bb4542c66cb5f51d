/*
 * Detail row whose properties list holds plain strings.
 */
package cn.lansatec.client.organization.result;

import java.util.List;

import lombok.Data;

/** 机构类别详情，含类别自有属性 */
@Data
public class OrganizationTypeResult {
    private String id;
    private String name;
    private List<String> properties;
}
