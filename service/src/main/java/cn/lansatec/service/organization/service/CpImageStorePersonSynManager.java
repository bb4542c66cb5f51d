/*
 * Queues person sync tasks for every device that carries an image store, then marks the store as
 * changed for that device. addGroupPersonSynTask resolves the store's business and person list and
 * finds the devices bound to the store through AggDeviceImageStoreService. It then upserts a
 * pending DevicePersonSync row per person through queue and calls
 * CpImageStoreSyncManager.sendChangeToDevice. For each device, the tasks are saved before the
 * change mark.
 */
package cn.lansatec.service.organization.service;

import cn.lansatec.client.aggregate.device.service.AggDeviceImageStoreService;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.CpImageStorePersonRepository;
import cn.lansatec.service.organization.dao.CpImageStoreRepository;
import cn.lansatec.service.organization.dao.DevicePersonSyncRepository;
import cn.lansatec.service.organization.entity.CpImageStorePerson;
import cn.lansatec.service.organization.entity.DevicePersonSync;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 图库人员同步任务：为携带图库的设备排队人员，并通知设备
 */
@Component
public class CpImageStorePersonSynManager {

    @Resource
    private CpImageStoreRepository stores;
    @Resource
    private CpImageStorePersonRepository storePersons;
    @Resource
    private DevicePersonSyncRepository tasks;
    @Resource
    private AggDeviceImageStoreService aggDeviceImageStoreService;
    @Resource
    private CpImageStoreSyncManager cpImageStoreSyncManager;

    /** personId 为 "isAll" 时排队图库全部人员，否则排队该人员（新增、变更或移除） */
    public void addGroupPersonSynTask(List<String> imageStoreIds, String personId) {
        boolean all = "isAll".equals(personId);
        // Unknown store ids are skipped without error.
        imageStoreIds.forEach(storeId -> stores.findById(storeId).ifPresent(store -> {
            String b = store.getBusinessId();
            // The person list is read once per store and reused for every device; with "isAll", an
            // empty store queues nothing but still marks the devices.
            List<String> personIds = all ? personIds(b, storeId) : List.of(personId);
            // Only the bindings of this store are kept from the business-wide query.
            aggDeviceImageStoreService.query(b, null).stream().filter(r -> storeId.equals(r.getImageStoreId())).forEach(r -> {
                queue(b, r.getDeviceId(), storeId, personIds);
                // The "isAll" case passes true, which requests a full sync.
                cpImageStoreSyncManager.sendChangeToDevice(r.getDeviceId(), Set.of(storeId), all);
            });
        }));
    }

    public List<String> personIds(String b, String storeId) {
        // Stream.toList returns an unmodifiable list.
        return storePersons.findByBusinessIdAndImageStoreId(b, storeId).stream().map(CpImageStorePerson::getPersonId).toList();
    }

    /** 人员在设备的该图库下置为待同步 */
    public void queue(String b, String deviceId, String storeId, List<String> personIds) {
        personIds.forEach(personId -> {
            DevicePersonSync t = tasks.findByBusinessIdAndDeviceIdAndImageStoreIdAndPersonId(b, deviceId, storeId, personId)
                    .orElseGet(() -> new DevicePersonSync(ToolUtil.generateUUID(), b, deviceId, storeId, personId, 0, null, null));
            // Re-queuing resets any earlier result; for example, a task with status 2 and a reason
            // becomes status 0 with a null reason.
            t.setStatus(0);
            t.setReason(null);
            t.setUpdateTime(new Date());
            // Each person is saved separately, so a failure partway through leaves the earlier
            // tasks already saved.
            tasks.save(t);
        });
    }
}
