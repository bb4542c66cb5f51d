/*
 * Flat organization record in which parentId links to the parent. The boxed status may also be
 * null besides 1 and 0.
 */
package cn.lansatec.client.organization.service.store.result;

import java.util.Date;

import lombok.Data;

/** 机构信息，status 1 启用 0 停用 */
@Data
public class OrganizationResult {
    private String id;
    private String name;
    private String parentId;
    private String orgTypeId;
    private String areaTypeId;
    private Integer status;
    private Date createTime;
}
