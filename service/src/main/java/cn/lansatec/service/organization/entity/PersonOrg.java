/*
 * JPA entity linking a person to an organization within a business; these rows are deleted by
 * organization, or by organization and persons.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人员与机构的关联
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "person_org")
public class PersonOrg {

    @Id
    private String id;

    private String businessId;

    private String personId;

    private String orgId;

    private Date createTime;
}
