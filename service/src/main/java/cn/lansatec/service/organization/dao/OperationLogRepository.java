/*
 * Repository for operation logs, with a bulk delete scoped by business.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.OperationLog;

import java.util.Collection;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface OperationLogRepository extends JpaRepository<OperationLog, String> {
    /**
     * Returns how many rows were removed; ids that belong to another business are left untouched.
     */
    @Transactional
    long deleteByBusinessIdAndIdIn(String businessId, Collection<String> ids);
}
