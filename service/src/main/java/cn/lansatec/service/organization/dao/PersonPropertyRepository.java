/*
 * Repository for the person property definitions of each business.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.PersonProperty;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PersonPropertyRepository extends JpaRepository<PersonProperty, String> {
    /**
     * Orders by creation time, and code breaks ties between properties created at the same moment.
     */
    List<PersonProperty> findByBusinessIdOrderByCreateTimeAscCodeAsc(String businessId);

    /**
     * Returns a single match even if a code is duplicated within the business.
     */
    Optional<PersonProperty> findFirstByBusinessIdAndCode(String businessId, String code);
}
