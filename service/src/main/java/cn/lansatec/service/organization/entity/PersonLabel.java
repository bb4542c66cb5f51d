/*
 * JPA entity linking a person to a label within a business; these rows are deleted by label and a
 * set of person ids.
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
 * 人员与标签的关联
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "person_label")
public class PersonLabel {

    @Id
    private String id;

    private String businessId;

    private String personId;

    private String labelId;

    private Date createTime;
}
