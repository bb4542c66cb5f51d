/*
 * Repository for links between organizations and image stores, offering only deletes scoped by
 * business.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.CpOrgImageStore;

import java.util.Collection;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface CpOrgImageStoreRepository extends JpaRepository<CpOrgImageStore, String> {

    /**
     * Derived deletes need a transaction. This one opens its own, while
     * deleteByBusinessIdAndOrgIdIn below must run inside the caller's transaction.
     */
    @Transactional
    void deleteByBusinessIdAndOrgIdAndImageStoreId(String businessId, String orgId, String imageStoreId);

    void deleteByBusinessIdAndOrgIdIn(String businessId, Collection<String> orgIds);
}
