/*
 * JPA entity for a person label within a business; persons are attached to it through PersonLabel
 * rows.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 人员标签 */
@Data
@Entity
@Table(name = "label")
public class Label {
    @Id
    private String id;
    private String businessId;
    private String name;
    private Date createTime;
}
