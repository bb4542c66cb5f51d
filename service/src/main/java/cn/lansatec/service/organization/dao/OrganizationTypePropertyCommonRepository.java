/*
 * Repository for the common properties of organization types.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.OrganizationTypePropertyCommon;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OrganizationTypePropertyCommonRepository extends JpaRepository<OrganizationTypePropertyCommon, String> {
    /**
     * Returns the business's properties in ascending sort order.
     */
    List<OrganizationTypePropertyCommon> findByBusinessIdOrderBySort(String businessId);
}
