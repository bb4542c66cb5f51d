/*
 * Repository for image stores, with a lookup scoped by business and a check that store names are
 * unique.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.CpImageStore;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface CpImageStoreRepository extends JpaRepository<CpImageStore, String>, JpaSpecificationExecutor<CpImageStore> {

    Optional<CpImageStore> findByIdAndBusinessId(String id, String businessId);

    /**
     * Returns true when another store in the business already uses the name; passing the store's
     * own id excludes it when renaming.
     */
    boolean existsByBusinessIdAndNameAndIdNot(String businessId, String name, String id);
}
