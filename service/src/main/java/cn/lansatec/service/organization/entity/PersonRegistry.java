/*
 * JPA entity holding one business's registration settings as a JSON string, keyed by businessId.
 */
package cn.lansatec.service.organization.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 人员注册配置，每个业务一条
 */
@Data
@Entity
@Table(name = "person_registry")
public class PersonRegistry {

    @Id
    private String businessId;

    /** 配置 JSON（AddPersonRegistryParam） */
    @Column(length = 4000)
    private String settings;
}
