/*
 * Declares the device side of person sync: paging devices, mapping devices to their image stores,
 * building per-device and per-image-store sync rows, paging sync logs and starting resyncs. The
 * signatures chain together. The device page from devicePage feeds deviceImageStoreMap, whose map
 * goes with device ids into deviceSyncList. Image stores listed by deviceImageStoreList can
 * likewise be keyed into the map that imageStoreSyncList takes.
 */
package cn.lansatec.client.organization.personimg.service;

import cn.lansatec.client.aggregate.device.param.DeviceImageStoreSynLogQueryParam;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreQueryResult;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreSynLogQueryResult;
import cn.lansatec.client.device.mgn.atomic.result.AtomicDeviceGetResult;
import cn.lansatec.client.organization.param.*;
import cn.lansatec.client.organization.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;
import java.util.Map;

/**
 * 设备人员同步服务
 */
public interface DevicePersonSyncService {

    LansatecResult<LansatecPageAble<AtomicDeviceGetResult>> devicePage(QueryDevicePersonSyncParam param, LansatecCallContext context) throws ServiceException;

    /**
     * This overload works from a device list already fetched, with no context and no checked
     * exception.
     */
    Map<String, DeviceImageStoreRefResult> deviceImageStoreMap(List<AtomicDeviceGetResult> devices);

    List<DevicePersonSyncResult> deviceSyncList(List<String> deviceIds, Map<String, DeviceImageStoreRefResult> deviceStoreMap);

    LansatecResult<List<DeviceImageStoreQueryResult>> deviceImageStoreList(String deviceId, LansatecCallContext context) throws ServiceException;

    /**
     * Takes the image store ids and a map of their details for one device, and returns one sync
     * detail row type.
     */
    List<DevicePersonSyncDetailResult> imageStoreSyncList(String deviceId, List<String> imageStoreIds, Map<String, DeviceImageStoreQueryResult> imageStoreMap);

    LansatecResult<LansatecPageAble<DevicePersonSyncLogResult>> logPage(QueryDevicePersonSyncLogParam param, LansatecCallContext context);

    LansatecResult<LansatecPageAble<DeviceImageStoreSynLogQueryResult>> page(DeviceImageStoreSynLogQueryParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Takes the caller context and returns nothing, while devicePersonResync below takes no
     * context and reports a boolean.
     */
    void deviceResync(DevicePersonResyncParam param, LansatecCallContext context);

    boolean devicePersonResync(DevicePersonResyncParam param);

    /**
     * Overload driven by a log query and the caller context, returning plain string pairs instead
     * of device reference objects.
     */
    Map<String, String> deviceImageStoreMap(QueryDevicePersonSyncLogParam param, LansatecCallContext context);

    /**
     * Returns image, person and image store triples for the requested relations.
     */
    List<PersonGroupRelationsResult> personGroupRelations(PersonGroupRelationsRequestParam param);
}
