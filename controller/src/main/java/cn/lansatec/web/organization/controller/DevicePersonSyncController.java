/*
 * Backs the device–person image-store sync screens. It pages devices with their sync summary,
 * shows per-device store detail and sync logs, resets or resyncs a device, and answers two mapping
 * lookups. The handlers hand the request to DevicePersonSyncService, most of them with the
 * caller's context from the base class. Reset goes first to AggDeviceImageStoreService and is
 * recorded locally only after that call reports success. Person-group resync processes every
 * entry, then notifies the device once through CpImageStoreSyncManager. Where a ServiceException
 * is caught it keeps its own code and message, while other exceptions become a failure code fixed
 * per endpoint.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.aggregate.device.param.DeviceImageStoreReSyncParam;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreQueryResult;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreReSyncResult;
import cn.lansatec.client.aggregate.device.service.AggDeviceImageStoreService;
import cn.lansatec.client.device.mgn.atomic.result.AtomicDeviceGetResult;
import cn.lansatec.client.organization.param.DevicePersonResyncParam;
import cn.lansatec.client.organization.param.DevicePersonResyncRequestParam;
import cn.lansatec.client.organization.param.PersonGroupRelationsRequestParam;
import cn.lansatec.client.organization.param.QueryDevicePersonSyncLogParam;
import cn.lansatec.client.organization.param.QueryDevicePersonSyncParam;
import cn.lansatec.client.organization.personimg.service.DevicePersonSyncService;
import cn.lansatec.client.organization.result.DeviceImageStoreRefResult;
import cn.lansatec.client.organization.result.DevicePersonResyncResult;
import cn.lansatec.client.organization.result.DevicePersonSyncDetailResult;
import cn.lansatec.client.organization.result.DevicePersonSyncLogResult;
import cn.lansatec.client.organization.result.DevicePersonSyncResult;
import cn.lansatec.client.organization.result.PersonGroupRelationsResult;
import cn.lansatec.cloud.annotation.LansatecParamsValidate;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.service.CpImageStoreSyncManager;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 设备人员同步管理接口类
 *
 */
@RestController
@RequestMapping(value = "/component/device")
public class DevicePersonSyncController extends AbstractLansatecController{
	
	/**
	 * Every handler in this class calls it, for paging, store lookups, sync lists, logs and the
	 * local resync records.
	 */
	@Resource
	private DevicePersonSyncService devicePersonSyncService;
	
	/**
	 * Only deviceResync uses it, to perform the reset before anything is recorded locally.
	 */
	@Resource
	private AggDeviceImageStoreService aggDeviceImageStoreService;
	
	/**
	 * Only devicePersonResync uses it, to push the collected image-store ids to a device after the
	 * loop.
	 */
	@Resource
    private CpImageStoreSyncManager cpImageStoreSyncManager;
	
	/**
	 * 设备-人员同步管理,分页查询(设备同步信息列表)
	 * 
	 * @param queryDevicePersonSyncParam 查询条件
	 * @return 同步信息列表（分页）
	 */
	@PostMapping("/imagestore/sync/page")
	public LansatecResult<LansatecPageAble<DevicePersonSyncResult>> page(@RequestBody QueryDevicePersonSyncParam queryDevicePersonSyncParam){
		// The device page drives everything here: device ids and store configs for that page are
		// looked up, so the sync rows cover only devices on the requested page.
		try {
			// step1.获取设备分页信息
			LansatecResult<LansatecPageAble<AtomicDeviceGetResult>> devicePageResult = 
					devicePersonSyncService.devicePage(queryDevicePersonSyncParam,getLansatecContext());
			LansatecPageAble<AtomicDeviceGetResult> pageAble = null;
			// A failed device query is logged and answered with success carrying null data, not
			// with a failure code.
			if(devicePageResult.isSuccess()) {
				pageAble = devicePageResult.getData();
			}else {
				logger.warn("获取租户[{}]设备分页查询失败",getLansatecContext().getCompany().getCompanyId());
				return LansatecResult.success(null);
			}
			// An empty or null page also returns success(null), and it keeps the getDatas()
			// streams below from running on null.
			if(null == pageAble || CollectionUtils.isEmpty(pageAble.getDatas())) {
				logger.warn("获取租户[{}]设备分页查询失败",getLansatecContext().getCompany().getCompanyId());
				return LansatecResult.success(null);
			}
			// step2.获取设备Id列表
			List<String> deviceIds = pageAble.getDatas().stream().map(AtomicDeviceGetResult::getId).collect(Collectors.toList());
			// step3.获取设备对应的图库配置信息Map
			Map<String, DeviceImageStoreRefResult> deviceStoreMap = devicePersonSyncService.deviceImageStoreMap(Lists.newArrayList(pageAble.getDatas()));
			// step4.组装设备、图库、同步月份、同步状态、同步条数信息列表
			List<DevicePersonSyncResult> syncList = devicePersonSyncService.deviceSyncList(deviceIds, deviceStoreMap);
            // Current page and page size are echoed from the request, while the total comes from
            // the device query, so the total counts devices on all pages.
            return LansatecResult.success(new LansatecPageAble<>(syncList, 
                    new LansatecPageInfo(queryDevicePersonSyncParam.getCurrentPage(), queryDevicePersonSyncParam.getRowsOfPage()), pageAble.getTotalRows()));
		}catch (ServiceException se) {
			// Service-level errors keep their original code and message instead of the generic
			// 53013550.
			return LansatecResult.fail(se.getCode(), se.getMessage());
		}catch (Exception e) {
			logger.error("设备-人员同步管理,同步列表分页查询异常:{}", e);
			return LansatecResult.fail("53013550", getMessage("53013550"));
		}
	}
	
	/**
     * 同步列表详情查询(图库-设备同步列表 )
     * 
     * @param param 设备同步详情查询参数
     * @return 图库-设备同步列表 
     */
    @PostMapping(value = "/imagestore/sync/detail")
    public LansatecResult<List<DevicePersonSyncDetailResult>> detail(@RequestBody QueryDevicePersonSyncLogParam param) {
        // List stays null when the device has no store config, so the reply is then success with
        // null data.
        List<DevicePersonSyncDetailResult> list = null;
        try {
            // step1.获取该设备对应的图库同步配置列表
            LansatecResult<List<DeviceImageStoreQueryResult>> imageStoreResult = 
                    devicePersonSyncService.deviceImageStoreList(param.getDeviceId(), getLansatecContext());
            // step2.获取图库Id、图库Id集合、图库Id与图库配置对应Map
            if(null != imageStoreResult && !CollectionUtils.isEmpty(imageStoreResult.getData())) {
                List<String> imageStoreIds = imageStoreResult.getData().stream().
                        map(DeviceImageStoreQueryResult::getImageStoreId).collect(Collectors.toList());
                // Collectors.toMap throws IllegalStateException when two configs share an
                // image-store id. That is caught below and the caller gets 53013550. For example,
                // configs for stores A, A and B would fail the whole request.
                Map<String, DeviceImageStoreQueryResult> imageStoreMap = 
                        imageStoreResult.getData().stream().collect(Collectors.toMap(result->result.getImageStoreId(), result -> result));
                // step3.根据图库Id集合获取图库信息并组装图库信息、同步条数、同步状态
                list = devicePersonSyncService.imageStoreSyncList(param.getDeviceId(),imageStoreIds,imageStoreMap);
            }
        }catch (ServiceException se) {
            return LansatecResult.fail(se.getCode(), se.getMessage());
        }catch (Exception e) {
            // Only the message is logged, so the stack trace of the failure is not kept.
            logger.error("设备-人员同步管理,同步列表详情查询异常:{}", e.getMessage());
            return LansatecResult.fail("53013550", getMessage("53013550"));
        }
        return LansatecResult.success(list);
    }
    
    /**
     * 同步记录分页查询(同步任务记录列表)
     * 
     * @param queryDevicePersonSyncLogParam 同步记录参数
     * @return 同步记录结果列表
     */
    @PostMapping(value = "/imagestore/sync/log/page")
    @LansatecParamsValidate
    public LansatecResult<LansatecPageAble<DevicePersonSyncLogResult>> logPage(
    		@RequestBody QueryDevicePersonSyncLogParam queryDevicePersonSyncLogParam){
        try {
           // The service result is returned as it is, success or failure. Only a thrown exception
           // reaches the generic 53013549 failure below.
           return devicePersonSyncService.logPage(queryDevicePersonSyncLogParam,getLansatecContext());
        }catch (Exception e) {
            logger.error("设备-人员同步管理,分页查询同步记录异常:{}", e.getMessage());
        }
        return LansatecResult.fail("53013549",getMessage("53013549"));	
    }
    
    /**
     * 重置设备
     * 
     * @param devicePersonResyncParam 设备重置同步入参
     * @return 重置结果
     */
    @PostMapping(value = "/imagestore/resync")
    @LansatecParamsValidate
    public LansatecResult<List<DeviceImageStoreReSyncResult>> deviceResync(@RequestBody DevicePersonResyncParam devicePersonResyncParam){
        try {
            // The aggregate reset request is built from the device id alone.
            DeviceImageStoreReSyncParam  deviceImageStoreReSyncParam = new DeviceImageStoreReSyncParam();
            deviceImageStoreReSyncParam.setDeviceId(devicePersonResyncParam.getDeviceId());
            LansatecResult<List<DeviceImageStoreReSyncResult>> result = aggDeviceImageStoreService.reSync(deviceImageStoreReSyncParam,getLansatecContext());
            logger.info("设备-人员同步管理,重置设备重新同步返回结果:{}", JSON.toJSONString(result));
            // If the aggregate reset fails, its code and message are passed through and nothing is
            // recorded locally.
            if(!result.isSuccess()) {
                return LansatecResult.fail(result.getCode(), result.getMessage());
            }
            // step2.同步成功则记录同步结果
            devicePersonSyncService.deviceResync(devicePersonResyncParam, getLansatecContext());
            // On success the caller gets the aggregate service's result list, not anything
            // produced by the local record step.
            return result;
        }catch (Exception e) {
            logger.error("设备-人员同步管理,重置设备重新同步异常:{}", e.getMessage());
        }
        return LansatecResult.fail("53013553",getMessage("53013553"));
    }
    
    /**
     * 人员图库关系变化重新同步(设备人员同步列表重新同步)
     * @param devicePersonResyncRequestParam 设备人员同步列表重新同步入参
     * @return 设备人员同步列表重新同步结果
     */
    @PostMapping(value = "/imagestore/person/resync")
    public LansatecResult<List<DevicePersonResyncResult>> devicePersonResync(@RequestBody DevicePersonResyncRequestParam devicePersonResyncRequestParam){
    	// A missing body or empty data list fails early with 53013552. This also guarantees that
    	// get(0) further down has an element.
    	if(null == devicePersonResyncRequestParam || CollectionUtils.isEmpty(devicePersonResyncRequestParam.getData())) {
    		return LansatecResult.fail("53013552",getMessage("53013552"));
    	}
		List<DevicePersonResyncResult> resultList = Lists.newArrayListWithCapacity(devicePersonResyncRequestParam.getData().size());
        Set<String> changeGroupIdSet = Sets.newHashSet();
    	// Entries are resynced one by one. A false return marks only that entry with 99999999 and
    	// the loop continues. Nothing here catches exceptions, so one throw ends the whole request
    	// before any device notification.
    	devicePersonResyncRequestParam.getData().forEach(param -> {
    		boolean res = devicePersonSyncService.devicePersonResync(param);
    		// 构建返回结果
    		DevicePersonResyncResult result = BeanCopyUtils.copyProperties(param,DevicePersonResyncResult.class);
    		result.setCode(LansatecResult.SUCCESS_CODE);
    		if(!res) {
    			result.setCode("99999999");
    		}
    		resultList.add(result);
            // Store ids are collected whether the entry succeeded or not, and the set drops
            // repeats: entries for stores A, A and B give {A, B}.
            changeGroupIdSet.add(param.getImageStoreId());
    	});
        // Only the first entry's device id is passed, together with every collected store id, in
        // one call made after all entries are processed.
        cpImageStoreSyncManager.sendChangeToDevice(devicePersonResyncRequestParam.getData().get(0).getDeviceId(), changeGroupIdSet, false);
        return LansatecResult.success(resultList);
    }
    
    
    /**
     * 查询设备下图库-中心图库映射关系
     * 
     * @param queryDevicePersonSyncLogParam 查询参数
     * @return 中心图库\图库映射
     */
    @PostMapping(value = "/imagestore/deviceImageStoreMap")
    @LansatecParamsValidate
    public LansatecResult<Map<String,String>> getDeviceImageStore(@RequestBody QueryDevicePersonSyncLogParam queryDevicePersonSyncLogParam){
		// There is no try/catch here, so an exception from the service is not turned into a
		// LansatecResult by this handler.
		return LansatecResult.success(devicePersonSyncService.deviceImageStoreMap(queryDevicePersonSyncLogParam,getLansatecContext()));	
    }
    
    /**
     * 根据图片Id获取人员图库关联关系
     * 
     * @param personGroupRelationsRequestParam 查询参数
     * @return 人员图库关联关系列表
     */
    @PostMapping(value = "/person/groupRelations")
    @LansatecParamsValidate
    public LansatecResult<List<PersonGroupRelationsResult>> personGroupRelations(@RequestBody PersonGroupRelationsRequestParam personGroupRelationsRequestParam){
        try {
			// A null or empty imageIds list fails with 53014025 before the service is called.
			if(CollectionUtils.isEmpty(personGroupRelationsRequestParam.getImageIds())) {
				return LansatecResult.fail("53014025", getMessage("53014025"));
			}
           // The service's list is wrapped in a new success result. Any thrown exception falls
           // through to 53013554.
           return LansatecResult.success(devicePersonSyncService.personGroupRelations(personGroupRelationsRequestParam));
        }catch (Exception e) {
            logger.error("获取人员图库关联关系异常:{}", e.getMessage());
        }
        return LansatecResult.fail("53013554",getMessage("53013554"));	
    }
}
