/*
 * Returns the full district tree by delegating to DistrictService. A ServiceException is mapped to
 * the fixed failure code 53014600.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.device.mgn.atomic.param.CoreDistrictQueryParam;
import cn.lansatec.client.device.mgn.atomic.result.CoreDistrictTreeResult;
import cn.lansatec.client.organization.personimg.service.DistrictService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 区域信息通用接口
 */
@RestController
@RequestMapping("/component/district")
public class DistrictController extends AbstractLansatecController {

    /**
     * This is the only collaborator, and the single handler passes the request to it without
     * adding the caller's context.
     */
    @Resource
    private DistrictService districtService;

    /**
     * 查询所有的区域列表
     * 
     * @param param 查询参数
     * @return 区域树
     */
    @PostMapping("/getAllTree")
    public LansatecResult<List<CoreDistrictTreeResult>> getAllTree(@RequestBody CoreDistrictQueryParam param) {
        try {
            // The service result is returned unchanged, including any failure codes it carries
            // itself.
            return districtService.getAllTree(param);
        } catch (ServiceException e) {
            // Only ServiceException is caught, and its own code is replaced by 53014600. Other
            // runtime exceptions leave this method uncaught.
            logger.error("查询区域信息异常:[{}]", e);
            return LansatecResult.fail("53014600",
                    getMessage("53014600"));
        }
    }

}
