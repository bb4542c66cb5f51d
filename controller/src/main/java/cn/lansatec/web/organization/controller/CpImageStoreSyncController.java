/*
 * Starts image-store person sync tasks and pages through sync log records under
 * /component/imagestore/sync. add queues a task through CpImageStorePersonSynManager for one image
 * store, and logPage reads log pages from DevicePersonSyncService with the caller context.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.aggregate.device.param.DeviceImageStoreSynLogQueryParam;
import cn.lansatec.client.aggregate.device.param.DeviceImageStoreSyncParam;
import cn.lansatec.client.aggregate.device.result.DeviceImageStoreSynLogQueryResult;
import cn.lansatec.client.aggregate.device.service.AggDeviceImageStoreService;
import cn.lansatec.client.organization.personimg.service.DevicePersonSyncService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.service.organization.service.CpImageStorePersonSynManager;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import com.google.common.collect.Lists;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/component/imagestore/sync")
public class CpImageStoreSyncController extends AbstractLansatecController{

    @Resource
    private AggDeviceImageStoreService aggDeviceImageStoreService;

    /**
     * Field name differs from its type; it is the DevicePersonSyncService that serves logPage.
     */
    @Resource
    private DevicePersonSyncService imageStoreSyncService;

    /**
     * Manager that receives the sync tasks queued by add.
     */
    @Autowired
    private CpImageStorePersonSynManager cpImageStorePersonSynManager;

    /**
     * 添加图库人员全量同步任务
     */
    @RequestMapping(value = "/add",method = RequestMethod.POST)
    public LansatecResult<String> add(@RequestBody DeviceImageStoreSyncParam addParam){
        try {
            // The single image-store id is wrapped in a one-element list, and the task is tagged
            // with the "isAll" string. Any exception is swallowed without logging and becomes
            // 53013529.
            cpImageStorePersonSynManager.addGroupPersonSynTask(Lists.newArrayList(addParam.getImageStoreId()),"isAll");
            // On success the requested image-store id is echoed back as the result data.
            return LansatecResult.success(addParam.getImageStoreId());
        }catch (Exception e){
            return LansatecResult.fail("53013529", getMessage("53013529"));
        }
    }

    /**
     * 查询某一次同步的记录
     */
    @PostMapping("/log/page")
    public LansatecResult<LansatecPageAble<DeviceImageStoreSynLogQueryResult>> logPage(@RequestBody DeviceImageStoreSynLogQueryParam param){
        // Only ServiceException is caught, and its own code is replaced by 53013549. Any other
        // exception leaves the handler uncaught.
        try {
            return imageStoreSyncService.page(param,getLansatecContext());
        }catch (ServiceException e){
            logger.error("查询图库同步记录详情异常:[{}]",e);
            return LansatecResult.fail("53013549", getMessage("53013549"));
        }
    }
}
