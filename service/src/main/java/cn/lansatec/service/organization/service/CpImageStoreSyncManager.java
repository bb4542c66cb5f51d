/*
 * Marks, per device and image store, that the store's contents have changed by creating or
 * updating DeviceImageStoreSync rows. Each store is checked against the device's bindings from
 * AggDeviceImageStoreService, so stores the device does not carry get no mark.
 */
package cn.lansatec.service.organization.service;

import cn.lansatec.client.aggregate.device.service.AggDeviceImageStoreService;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.CpImageStoreRepository;
import cn.lansatec.service.organization.dao.DeviceImageStoreSyncRepository;
import cn.lansatec.service.organization.entity.DeviceImageStoreSync;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 通知设备图库变更（设备在 20110 请求时取到）
 */
@Component
public class CpImageStoreSyncManager {

    @Resource
    private CpImageStoreRepository stores;
    @Resource
    private DeviceImageStoreSyncRepository marks;
    @Resource
    private AggDeviceImageStoreService aggDeviceImageStoreService;

    /** 标记设备携带的这些图库已变更，flag 为 true 表示全量 */
    public void sendChangeToDevice(String deviceId, Set<String> imageStoreIds, boolean flag) {
        // Store ids with no stored record are ignored.
        imageStoreIds.forEach(storeId -> stores.findById(storeId).ifPresent(store -> {
            String b = store.getBusinessId();
            // The lookup happens per store, so the device's bindings are queried once for each id
            // in the set.
            if (aggDeviceImageStoreService.query(b, deviceId).stream().anyMatch(r -> storeId.equals(r.getImageStoreId()))) {
                // A new mark starts with changed true and fullSync false; the flag is merged in
                // below.
                DeviceImageStoreSync m = marks.findByBusinessIdAndDeviceIdAndImageStoreId(b, deviceId, storeId)
                        .orElseGet(() -> new DeviceImageStoreSync(ToolUtil.generateUUID(), b, deviceId, storeId, true, false));
                m.setChanged(true);
                // fullSync only accumulates here: a pending full request survives a later
                // incremental call, so true followed by false stays true.
                m.setFullSync(m.isFullSync() || flag);
                marks.save(m);
            }
        }));
    }
}
