/*
 * JPA entity holding a registration while it waits for review, with its property values kept as
 * JSON.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 人员注册信息（待审核 0 / 已同意 1 / 已拒绝 2）
 */
@Data
@Entity
@Table(name = "person_audit")
public class PersonAudit {

    @Id
    private String id;

    private String businessId;

    private String name;

    private String imagePath;

    /** 属性值 JSON */
    @Column(length = 4000)
    private String properties;

    /**
     * PersonAuditRepository looks up earlier registrations by this value within a business.
     */
    private String uniqueValue;

    private Integer status;

    /**
     * May stay null until a person is linked to the registration.
     */
    private String personId;

    private Date createTime;
}
