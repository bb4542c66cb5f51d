package cn.lansatec.service.organization.entity;

import javax.persistence.Entity;

/** 区域类型 */
@Entity
public class AreaType extends NamedEntity {
}
