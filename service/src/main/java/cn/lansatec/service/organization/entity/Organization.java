/*
 * JPA entity for an organization. parentId, orgTypeId and areaTypeId are plain id strings rather
 * than JPA relations.
 */
package cn.lansatec.service.organization.entity;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

/** 机构，parentId 为空的是顶级机构；status 1 启用（新增时）0 停用 */
@Getter
@Setter
@Entity
public class Organization extends NamedEntity {
    private String parentId;
    private String orgTypeId;
    private String areaTypeId;
    /**
     * The initialiser gives new organizations status 1 unless a copy overwrites it.
     */
    private Integer status = 1;
}
