/*
 * Fields shared by Organization, OrganizationType and AreaType, with each subclass mapped to its
 * own table.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Data;

/** 机构、机构类别、区域类型共有的字段 */
@Data
@MappedSuperclass
public class NamedEntity {
    @Id
    private String id;
    private String businessId;
    private String name;
    private Date createTime;
}
