/*
 * Lists devices for a tenant through the atomic device service. If the request leaves the tenant
 * blank, it first fills in the caller's company id. Any exception thrown on the way, including one
 * from reading the context, becomes the fixed failure code 53014700 instead of propagating.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.device.mgn.atomic.param.CoreDeviceQueryParam;
import cn.lansatec.client.device.mgn.atomic.result.AtomicDeviceGetResult;
import cn.lansatec.client.device.mgn.atomic.service.AtomicDeviceService;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 设备基础信息通用接口
 *
 */
@RestController
@RequestMapping("/component/device")
public class DeviceController extends AbstractLansatecController {

    /**
     * This is the only collaborator here, and the list handler passes it both the request and the
     * caller's context.
     */
    @Resource
    private AtomicDeviceService atomicDeviceService;

    /**
     * 设备列表查询
     * 
     * @param param 查询参数
     * @return 设备信息列表
     */
    @PostMapping("/list")
    public LansatecResult<List<AtomicDeviceGetResult>> list(@RequestBody CoreDeviceQueryParam param) {
        try {
            // step1.如果未指定租户,则指定为当前用户所属租户
            if(StringUtils.isBlank(param.getBusinessId())) {
                // The request body is changed in place, so the service receives the caller's
                // company id. A businessId that is null, empty or only whitespace all count as
                // blank here.
                param.setBusinessId(getLansatecContext().getCompany().getCompanyId());
            }
            // step2.调用原子服务查询设备信息
            return atomicDeviceService.list(param, getLansatecContext());
        } catch (Exception e) {
            // Because every Exception is caught, the client always gets a LansatecResult with code
            // 53014700, and the service's own error code is lost.
            logger.error("查询设备信息列表异常:[{}]", e);
            return LansatecResult.fail("53014700", getMessage("53014700"));
        }
    }

}
