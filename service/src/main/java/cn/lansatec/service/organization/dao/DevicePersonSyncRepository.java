/*
 * Repository for per-person device sync tasks, keyed by business, device, store and person.
 * CpImageStorePersonSynManager.queue uses the four-key finder to update an existing task or create
 * a new one.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.DevicePersonSync;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DevicePersonSyncRepository extends JpaRepository<DevicePersonSync, String> {

    /**
     * At most one row is expected here; queue relies on this to reuse an existing task rather than
     * add a duplicate.
     */
    Optional<DevicePersonSync> findByBusinessIdAndDeviceIdAndImageStoreIdAndPersonId(String businessId, String deviceId, String imageStoreId, String personId);

    List<DevicePersonSync> findByBusinessIdAndDeviceIdAndImageStoreId(String businessId, String deviceId, String imageStoreId);

    List<DevicePersonSync> findByBusinessIdAndDeviceId(String businessId, String deviceId);
}
