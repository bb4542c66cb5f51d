/*
 * Repository for person labels, supporting specifications and lookups by id or name within a
 * business.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.Label;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface LabelRepository extends JpaRepository<Label, String>, JpaSpecificationExecutor<Label> {
    Optional<Label> findByIdAndBusinessId(String id, String businessId);

    /**
     * Returns a single label even when several labels in the business share the name.
     */
    Optional<Label> findFirstByBusinessIdAndName(String businessId, String name);
}
