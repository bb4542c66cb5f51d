/*
 * JPA entity recording that a device's image store has changed. CpImageStoreSyncManager sets
 * changed to true and merges the full-sync request into fullSync.
 */
package cn.lansatec.service.organization.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设备图库变更标记
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
public class DeviceImageStoreSync {
    @Id
    private String id;
    private String businessId;
    private String deviceId;
    private String imageStoreId;
    private boolean changed;
    /** 全量同步 */
    private boolean fullSync;
}
