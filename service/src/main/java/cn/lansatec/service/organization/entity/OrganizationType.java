/*
 * JPA entity for an organization type. Its property names form an eagerly loaded element
 * collection stored in a separate table.
 */
package cn.lansatec.service.organization.entity;

import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;

import lombok.Getter;
import lombok.Setter;

/** 机构类别，properties 为类别自有属性 */
@Getter
@Setter
@Entity
public class OrganizationType extends NamedEntity {
    @ElementCollection(fetch = FetchType.EAGER)
    private List<String> properties;
}
