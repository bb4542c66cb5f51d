/*
 * Repository for the per-device, per-store change marks that CpImageStoreSyncManager creates and
 * updates.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.DeviceImageStoreSync;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DeviceImageStoreSyncRepository extends JpaRepository<DeviceImageStoreSync, String> {

    Optional<DeviceImageStoreSync> findByBusinessIdAndDeviceIdAndImageStoreId(String businessId, String deviceId, String imageStoreId);

    /**
     * Returns only the marks still flagged as changed for the device, across all of its stores.
     */
    List<DeviceImageStoreSync> findByBusinessIdAndDeviceIdAndChangedTrue(String businessId, String deviceId);
}
