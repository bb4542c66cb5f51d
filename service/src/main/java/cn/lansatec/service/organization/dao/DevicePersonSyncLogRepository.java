/*
 * Repository for the logs of device sync responses, with one filtered page query.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.DevicePersonSyncLog;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DevicePersonSyncLogRepository extends JpaRepository<DevicePersonSyncLog, String> {

    /**
     * The businessId filter is always applied, while deviceId and storeId are skipped when null.
     * The order comes only from the Pageable.
     */
    @Query("select l from DevicePersonSyncLog l where l.businessId = :businessId"
            + " and (:deviceId is null or l.deviceId = :deviceId) and (:storeId is null or l.imageStoreId = :storeId)")
    Page<DevicePersonSyncLog> page(String businessId, String deviceId, String storeId, Pageable pageable);
}
