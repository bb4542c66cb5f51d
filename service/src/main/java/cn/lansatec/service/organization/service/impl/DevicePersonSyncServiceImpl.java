/*
 * Serves device person synchronization for the caller's company. It lists devices and the district
 * tree, counts sync tasks per device and per image store, pages sync logs and requeues tasks. It
 * also answers the device-side group, person, picture and feature requests. Each device request
 * first checks, through check, that the device belongs to the caller's company. Each request then
 * writes a log row through log, which can also move a matching task's status to 1 (done) or 2
 * (failed). onUpdatePersonRequest lists only tasks still at status 0 and clears the store's
 * changed mark, so later group requests omit that store until it is marked again.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.aggregate.device.param.DeviceImageStoreSynLogQueryParam;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreQueryResult;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreSynLogQueryResult;
import cn.lansatec.client.aggregate.device.service.AggDeviceImageStoreService;
import cn.lansatec.client.device.mgn.atomic.param.CoreDeviceQueryParam;
import cn.lansatec.client.device.mgn.atomic.param.CoreDistrictQueryParam;
import cn.lansatec.client.device.mgn.atomic.result.AtomicDeviceGetResult;
import cn.lansatec.client.device.mgn.atomic.result.CoreDistrictTreeResult;
import cn.lansatec.client.device.mgn.atomic.service.AtomicDeviceService;
import cn.lansatec.client.organization.param.*;
import cn.lansatec.client.organization.personimg.service.DevicePersonSyncService;
import cn.lansatec.client.organization.personimg.service.DistrictService;
import cn.lansatec.client.organization.result.*;
import cn.lansatec.client.organization.service.CpOrgDevieKitService;
import cn.lansatec.client.organization.service.PersonFileService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.context.LansatecSessionContextHolder;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.param.*;
import cn.lansatec.device.sdk.protocol.entity.v2proto.http.result.*;
import cn.lansatec.service.organization.common.QueryUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.service.organization.dao.*;
import cn.lansatec.service.organization.entity.*;
import cn.lansatec.service.organization.service.CpImageStorePersonSynManager;
import cn.lansatec.service.organization.service.CpImageStoreSyncManager;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 设备人员同步：区域树、设备同步列表、详情、记录、重新同步，以及设备 V2 协议（每次应答记为同步状态与记录）
 */
@Service
public class DevicePersonSyncServiceImpl implements DevicePersonSyncService, CpOrgDevieKitService, DistrictService {

    @Resource
    private AtomicDeviceService atomicDeviceService;
    @Resource
    private AggDeviceImageStoreService aggDeviceImageStoreService;
    /**
     * Per device, store and person sync records; status 0 is pending, 1 done and 2 failed, as read
     * by count and written by log.
     */
    @Resource
    private DevicePersonSyncRepository tasks;
    /**
     * Per device and store marks whose changed and fullSync flags feed onUpdateGroupRequest and
     * are reset by onUpdatePersonRequest.
     */
    @Resource
    private DeviceImageStoreSyncRepository marks;
    /**
     * One row per device answer, written by log and paged by logs.
     */
    @Resource
    private DevicePersonSyncLogRepository logs;
    @Resource
    private CpImageStoreRepository stores;
    @Resource
    private CpImageStorePersonRepository storePersons;
    @Resource
    private ImgPersonRepository persons;
    @Resource
    private PersonFileService personFileService;
    @Resource
    private CpImageStorePersonSynManager cpImageStorePersonSynManager;
    @Resource
    private CpImageStoreSyncManager cpImageStoreSyncManager;
    @Resource
    private LansatecSessionContextHolder holder;

    /**
     * Fetches the company's devices from the atomic device service and returns the result's data
     * list as is.
     */
    private List<AtomicDeviceGetResult> devices(String b, String name) {
        CoreDeviceQueryParam query = new CoreDeviceQueryParam();
        query.setBusinessId(b);
        query.setName(name);
        return atomicDeviceService.list(query, null).getData();
    }

    /** 校验设备属于调用方租户，返回租户id */
    private String check(String deviceId, LansatecCallContext context) throws ServiceException {
        String b = context.getCompany().getCompanyId();
        // Scans the company's whole device list; a null deviceId never equals an id, so it is
        // rejected here too.
        if (devices(b, null).stream().noneMatch(d -> d.getId().equals(deviceId))) {
            throw new ServiceException("52003009", "设备不存在");
        }
        return b;
    }

    private String storeName(String b, String storeId) {
        // Looks the store up within the business, so a store id of another company yields a null
        // name.
        return stores.findByIdAndBusinessId(storeId, b).map(CpImageStore::getName).orElse(null);
    }

    /** 填入条数与状态：有待同步为 0，有失败为 2，否则 1 */
    private <T extends DevicePersonSyncDetailResult> T count(T r, List<DevicePersonSync> list) {
        r.setTotal(list.size());
        r.setSuccessCount(list.stream().filter(t -> t.getStatus() == 1).count());
        r.setFailCount(list.stream().filter(t -> t.getStatus() == 2).count());
        r.setStatus(r.getSuccessCount() + r.getFailCount() < r.getTotal() ? 0 : r.getFailCount() > 0 ? 2 : 1);
        return r;
    }

    @Override
    public LansatecResult<List<CoreDistrictTreeResult>> getAllTree(CoreDistrictQueryParam param) throws ServiceException {
        try {
            // Runtime failures of the remote call are rethrown as a ServiceException that keeps
            // the original message.
            return atomicDeviceService.districtTree(param);
        } catch (RuntimeException e) {
            throw new ServiceException("53014600", e.getMessage());
        }
    }

    @Override
    public LansatecResult<LansatecPageAble<AtomicDeviceGetResult>> devicePage(QueryDevicePersonSyncParam param, LansatecCallContext context) {
        // Paging is done in memory over the full filtered list rather than by the device service.
        List<AtomicDeviceGetResult> all = devices(context.getCompany().getCompanyId(), param.getDeviceName());
        LansatecPageInfo info = new LansatecPageInfo(param.getCurrentPage(), param.getRowsOfPage());
        // Worked example: 23 devices, page 3, 10 rows gives from 20 and to 23, so 3 items. Page 5
        // clamps from to 23 and returns an empty page, while the total stays 23.
        int from = Math.min((info.getCurrentPage() - 1) * info.getRowsOfPage(), all.size());
        return LansatecResult.success(new LansatecPageAble<>(
                all.subList(from, Math.min(from + info.getRowsOfPage(), all.size())), info, all.size()));
    }

    @Override
    public Map<String, DeviceImageStoreRefResult> deviceImageStoreMap(List<AtomicDeviceGetResult> devices) {
        // Collectors.toMap throws IllegalStateException if the same device id appears twice; store
        // names can contain nulls for stores outside the device's business.
        return devices.stream().collect(Collectors.toMap(AtomicDeviceGetResult::getId, d -> new DeviceImageStoreRefResult(d.getName(),
                d.getImageStoreIds().stream().map(s -> storeName(d.getBusinessId(), s)).toList())));
    }

    @Override
    public List<DevicePersonSyncResult> deviceSyncList(List<String> deviceIds, Map<String, DeviceImageStoreRefResult> deviceStoreMap) {
        // The business comes from the session holder here, not from a call context.
        String b = ToolUtil.businessId(holder);
        return deviceIds.stream().map(id -> {
            List<DevicePersonSync> list = tasks.findByBusinessIdAndDeviceId(b, id);
            DevicePersonSyncResult r = count(new DevicePersonSyncResult(), list);
            r.setDeviceId(id);
            // deviceStoreMap must hold an entry for every id in deviceIds, or get returns null and
            // this call fails.
            r.setDeviceName(deviceStoreMap.get(id).getDeviceName());
            r.setImageStoreNames(deviceStoreMap.get(id).getImageStoreNames());
            // syncMonth is the year and month of the latest task update; it stays unset for a
            // device with no tasks.
            list.stream().map(DevicePersonSync::getUpdateTime).max(Comparator.naturalOrder())
                    .ifPresent(t -> r.setSyncMonth(new SimpleDateFormat("yyyy-MM").format(t)));
            return r;
        }).toList();
    }

    @Override
    public LansatecResult<List<DeviceImageStoreQueryResult>> deviceImageStoreList(String deviceId, LansatecCallContext context) throws ServiceException {
        // check runs first, so a device of another company fails with 52003009 before the
        // aggregate query is made.
        return LansatecResult.success(aggDeviceImageStoreService.query(check(deviceId, context), deviceId));
    }

    @Override
    public List<DevicePersonSyncDetailResult> imageStoreSyncList(String deviceId, List<String> imageStoreIds,
            Map<String, DeviceImageStoreQueryResult> imageStoreMap) {
        String b = ToolUtil.businessId(holder);
        return imageStoreIds.stream().map(s -> {
            // Counts come only from tasks scoped to this business, device and store; names are
            // looked up again through storeName.
            DevicePersonSyncDetailResult r = count(new DevicePersonSyncDetailResult(), tasks.findByBusinessIdAndDeviceIdAndImageStoreId(b, deviceId, s));
            r.setImageStoreId(s);
            r.setImageStoreName(storeName(b, s));
            return r;
        }).toList();
    }

    /**
     * Shared by logPage and page: logs are filtered by company, device and store, sorted newest
     * first, and each row is copied by property name into the requested result type.
     */
    private <T> LansatecResult<LansatecPageAble<T>> logs(DeviceImageStoreSynLogQueryParam param, LansatecCallContext context, Class<T> type) {
        LansatecPageInfo info = new LansatecPageInfo(param.getCurrentPage(), param.getRowsOfPage());
        Page<DevicePersonSyncLog> page = logs.page(context.getCompany().getCompanyId(), param.getDeviceId(), param.getImageStoreId(),
                QueryUtils.pageable(info, Sort.by(Sort.Direction.DESC, "createTime")));
        return LansatecResult.success(QueryUtils.pageAble(page, info, l -> BeanCopyUtils.copyProperties(l, type)));
    }

    @Override
    public LansatecResult<LansatecPageAble<DevicePersonSyncLogResult>> logPage(QueryDevicePersonSyncLogParam param, LansatecCallContext context) {
        // QueryDevicePersonSyncLogParam is accepted by logs, so it is usable as a
        // DeviceImageStoreSynLogQueryParam.
        return logs(param, context, DevicePersonSyncLogResult.class);
    }

    @Override
    public LansatecResult<LansatecPageAble<DeviceImageStoreSynLogQueryResult>> page(DeviceImageStoreSynLogQueryParam param, LansatecCallContext context) {
        return logs(param, context, DeviceImageStoreSynLogQueryResult.class);
    }

    @Override
    public void deviceResync(DevicePersonResyncParam param, LansatecCallContext context) {
        String b = context.getCompany().getCompanyId();
        // For every store bound to the device, all of that store's persons are queued again. The
        // device is then told of a change to that one store, with the flag set to true.
        aggDeviceImageStoreService.query(b, param.getDeviceId()).forEach(r -> {
            cpImageStorePersonSynManager.queue(b, r.getDeviceId(), r.getImageStoreId(), cpImageStorePersonSynManager.personIds(b, r.getImageStoreId()));
            cpImageStoreSyncManager.sendChangeToDevice(r.getDeviceId(), Set.of(r.getImageStoreId()), true);
        });
    }

    @Override
    public boolean devicePersonResync(DevicePersonResyncParam param) {
        String b = ToolUtil.businessId(holder);
        // Requeues just one person and reports false when no task exists for that device, store
        // and person.
        Optional<DevicePersonSync> task = tasks.findByBusinessIdAndDeviceIdAndImageStoreIdAndPersonId(
                b, param.getDeviceId(), param.getImageStoreId(), param.getPersonId());
        task.ifPresent(t -> cpImageStorePersonSynManager.queue(b, t.getDeviceId(), t.getImageStoreId(), List.of(t.getPersonId())));
        return task.isPresent();
    }

    @Override
    public Map<String, String> deviceImageStoreMap(QueryDevicePersonSyncLogParam param, LansatecCallContext context) {
        String b = context.getCompany().getCompanyId();
        Map<String, String> map = new HashMap<>();
        // Store ids repeated in the query result overwrite each other, and names not found stay as
        // null values in the HashMap.
        aggDeviceImageStoreService.query(b, param.getDeviceId()).forEach(r -> map.put(r.getImageStoreId(), storeName(b, r.getImageStoreId())));
        return map;
    }

    @Override
    public List<PersonGroupRelationsResult> personGroupRelations(PersonGroupRelationsRequestParam param) {
        String b = ToolUtil.businessId(holder);
        // Persons are matched by image path; each store membership yields one result, so a person
        // in no store yields none and one in two stores yields two.
        return persons.findByBusinessIdAndImagePathIn(b, param.getImageIds()).stream()
                .flatMap(p -> storePersons.findByBusinessIdAndPersonId(b, p.getId()).stream()
                        .map(sp -> new PersonGroupRelationsResult(p.getImagePath(), p.getId(), sp.getImageStoreId())))
                .toList();
    }

    /** 记录设备应答（reason 为空即成功），并更新人员的同步状态（图片成功时还需取特征，不算完成） */
    private void log(String b, String deviceId, String storeId, String personId, String code, String reason) {
        // Tasks change only for per-person answers, and never for a successful 20112 answer, the
        // code onUpdatePictureRequest logs. A picture success keeps the task pending until the
        // feature answer, while a picture failure still marks it 2.
        if (personId != null && (reason != null || !"20112".equals(code))) {
            tasks.findByBusinessIdAndDeviceIdAndImageStoreIdAndPersonId(b, deviceId, storeId, personId).ifPresent(t -> {
                t.setStatus(reason == null ? 1 : 2);
                t.setReason(reason);
                t.setUpdateTime(new Date());
                tasks.save(t);
            });
        }
        // A log row is written for every answer, with success derived from a null reason, whether
        // or not a task was updated.
        logs.save(new DevicePersonSyncLog(ToolUtil.generateUUID(), b, deviceId, storeId, personId, code, reason == null, reason, new Date()));
    }

    /** 仍在图库中的人员 */
    private Optional<ImgPerson> member(String b, String storeId, String personId) {
        // Empty unless the person is still a member of this store and the person record exists in
        // this business.
        return storePersons.findByBusinessIdAndImageStoreIdAndPersonId(b, storeId, personId).flatMap(p -> persons.findByIdAndBusinessId(personId, b));
    }

    @Override
    public LansatecResult<UpdateGroupResult> onUpdateGroupRequest(UpdateGroupParam param, LansatecCallContext context) throws ServiceException {
        String b = check(param.getDeviceId(), context);
        UpdateGroupResult result = new UpdateGroupResult();
        result.setGroups(marks.findByBusinessIdAndDeviceIdAndChangedTrue(b, param.getDeviceId()).stream()
                .map(m -> new UpdateGroupResult.Group(m.getImageStoreId(), storeName(b, m.getImageStoreId()), m.isFullSync()))
                .toList());
        // Logged with null store and person, so no task is touched by a group request.
        log(b, param.getDeviceId(), null, null, "20110", null);
        return LansatecResult.success(result);
    }

    @Override
    public LansatecResult<UpdatePersonResult> onUpdatePersonRequest(UpdatePersonParam param, LansatecCallContext context) throws ServiceException {
        String b = check(param.getDeviceId(), context);
        String deviceId = param.getDeviceId();
        String storeId = param.getGroupId();
        UpdatePersonResult result = new UpdatePersonResult();
        result.setGroupId(storeId);
        // Only pending tasks are listed; each becomes add when the person is still in the store
        // and delete otherwise.
        result.setPersons(tasks.findByBusinessIdAndDeviceIdAndImageStoreId(b, deviceId, storeId).stream().filter(t -> t.getStatus() == 0).map(t -> {
            Optional<ImgPerson> person = member(b, storeId, t.getPersonId());
            if (person.isEmpty()) {
                // 已移出图库：设备删除即完成
                log(b, deviceId, storeId, t.getPersonId(), "20113", null);
            }
            return new UpdatePersonResult.Person(t.getPersonId(), person.map(ImgPerson::getName).orElse(null), person.isPresent() ? "add" : "delete");
        }).toList());
        // Clearing the mark after listing keeps this store out of later group answers until it is
        // marked changed again.
        marks.findByBusinessIdAndDeviceIdAndImageStoreId(b, deviceId, storeId).ifPresent(m -> {
            m.setChanged(false);
            m.setFullSync(false);
            marks.save(m);
        });
        // Summary log with a null person, so no task changes.
        log(b, deviceId, storeId, null, "20113", null);
        return LansatecResult.success(result);
    }

    @Override
    public LansatecResult<UpdatePictureResult> onUpdatePictureRequest(UpdatePictureParam param, LansatecCallContext context) throws ServiceException {
        String b = check(param.getDeviceId(), context);
        // The fallback failure is used when the person left the store, has no image path, or the
        // file service itself fails.
        LansatecResult<byte[]> picture = member(b, param.getGroupId(), param.getPersonId()).filter(p -> p.getImagePath() != null)
                .map(p -> personFileService.get(p.getImagePath())).orElse(LansatecResult.fail("52003010", null));
        String reason = picture.isSuccess() ? null : "人员图片不存在";
        // Logged before the throw, so a missing picture is still recorded and its task set to 2.
        log(b, param.getDeviceId(), param.getGroupId(), param.getPersonId(), "20112", reason);
        if (reason != null) {
            throw new ServiceException("52003010", reason);
        }
        UpdatePictureResult result = new UpdatePictureResult();
        result.setPersonId(param.getPersonId());
        result.setPicture(Base64.getEncoder().encodeToString(picture.getData()));
        return LansatecResult.success(result);
    }

    @Override
    public LansatecResult<UpdateFeatureResult> onUpdateFeatureRequest(UpdateFeatureParam param, LansatecCallContext context) throws ServiceException {
        String b = check(param.getDeviceId(), context);
        CpImageStorePerson sp = storePersons.findByBusinessIdAndImageStoreIdAndPersonId(b, param.getGroupId(), param.getPersonId()).orElse(null);
        // Worked example: a membership with a feature gives no reason; one without a feature but
        // with a stored reason reports that reason; no membership gives the fixed message.
        String reason = sp != null && sp.getFeature() != null ? null : sp != null && sp.getReason() != null ? sp.getReason() : "人员特征不存在";
        // A successful feature answer is what moves the task to status 1.
        log(b, param.getDeviceId(), param.getGroupId(), param.getPersonId(), "20111", reason);
        if (reason != null) {
            throw new ServiceException("52003011", reason);
        }
        UpdateFeatureResult result = new UpdateFeatureResult();
        result.setPersonId(param.getPersonId());
        result.setFeature(sp.getFeature());
        return LansatecResult.success(result);
    }
}
