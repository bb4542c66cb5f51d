/*
 * JPA entity for a property shared by all organization types in a business. The repository returns
 * these in ascending sort order.
 */
package cn.lansatec.service.organization.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 机构类别公共属性，sort 为生成时的次序 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
public class OrganizationTypePropertyCommon {
    @Id
    private String id;
    private String businessId;
    private String name;
    private Integer sort;
}
