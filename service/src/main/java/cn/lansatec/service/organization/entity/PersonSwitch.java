/*
 * JPA entity holding one business's image optimisation flag, keyed by businessId; the boxed flag
 * may be null.
 */
package cn.lansatec.service.organization.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 业务的注册图优化开关 */
@Data
@Entity
@Table(name = "person_switch")
public class PersonSwitch {
    @Id
    private String businessId;
    private Boolean enable;
}
