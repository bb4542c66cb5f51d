/*
 * JPA entity defining one custom person property for a business.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 人员属性定义 */
@Data
@Entity
@Table(name = "person_property")
public class PersonProperty {
    @Id
    private String id;
    private String businessId;
    private String name;
    /**
     * Used as the map key in ImgPerson.properties.
     */
    private String code;
    private String type;
    private Boolean required;
    /**
     * Mapped to is_unique because UNIQUE is an SQL reserved word.
     */
    @Column(name = "is_unique")
    private Boolean unique;
    private Date createTime;
}
