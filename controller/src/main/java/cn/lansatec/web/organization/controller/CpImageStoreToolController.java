/*
 * Offers feature search and feature extraction across image stores under
 * /component/biology/tool/feature, delegating each call to CpImageStoreToolService. The two search
 * endpoints copy the incoming AgFeatureQueryParam into a CpFeatureQueryParam with BeanCopyUtils
 * before calling the service, and they run under Hystrix with fallbacks that return the same fixed
 * codes as their generic catch. A ServiceException is returned with its own code and message and
 * is not logged. Unlike the other controllers shown, no caller context is passed to the service.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.aggregate.group.param.AgFeatureExtractParam;
import cn.lansatec.client.aggregate.group.param.AgFeatureQueryParam;
import cn.lansatec.client.aggregate.group.result.AgFeatureExtractResult;
import cn.lansatec.client.organization.service.store.param.CpFeatureQueryParam;
import cn.lansatec.client.organization.service.store.result.CpFeatureQueryResult;
import cn.lansatec.client.organization.service.store.service.CpImageStoreToolService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 图库特征工具 API
 */
@RestController
@RequestMapping("/component/biology/tool/feature")
public class CpImageStoreToolController extends AbstractLansatecController {

    /**
     * Service injected by Spring that performs every search and extraction here.
     */
    @Autowired
    private CpImageStoreToolService cpImageStoreToolService;

    /**
     * 在所有图库搜索TOP N
     */
    @HystrixCommand(fallbackMethod = "queryImageStoreFallback")
    @RequestMapping(value = "/query", method = RequestMethod.POST)
    public LansatecResult<List<CpFeatureQueryResult>> query(@RequestBody AgFeatureQueryParam queryParam) {
        try {
            // Fields are copied by property into the service's own parameter type, so only
            // properties present on both classes reach the service. The service returns one flat
            // top-N list across all image stores.
            return cpImageStoreToolService.searchMultiple(BeanCopyUtils.copyProperties(queryParam, CpFeatureQueryParam.class));
        } catch (ServiceException ex) {
            return LansatecResult.fail(ex.getCode(), ex.getMessage());
        } catch (Exception e) {
            logger.error("查询所有图库topN异常:{}", e.getMessage());
            return LansatecResult.fail("53060441", getMessage("53060441"));
        }
    }

    /**
     * Hystrix fallback with the same parameters as query. Because query catches every exception,
     * this runs only for Hystrix's own failures, such as a timeout or open circuit.
     */
    public LansatecResult<List<CpFeatureQueryResult>> queryImageStoreFallback(AgFeatureQueryParam queryParam) {
        logger.error("查询所有图库topN异常.....");
        return LansatecResult.fail("53060441", getMessage("53060441"));
    }


    /**
     * 在所有图库搜索每个图库TOP N
     */
    @HystrixCommand(fallbackMethod = "queryEveryGroupFallback")
    @RequestMapping(value = "/querygroups", method = RequestMethod.POST)
    public LansatecResult<Map<String, List<CpFeatureQueryResult>>> queryEveryGroup(@RequestBody AgFeatureQueryParam queryParam) {
        try {
            // Same copy as query, but the result is a map holding a separate top-N list for each
            // image store.
            return cpImageStoreToolService.searchMultipleEveryGroup(BeanCopyUtils.copyProperties(queryParam, CpFeatureQueryParam.class));
        } catch (ServiceException ex) {
            return LansatecResult.fail(ex.getCode(), ex.getMessage());
        } catch (Exception e) {
            logger.error("图库识别，返回每个图库topN,查询异常:{}", e.getMessage());
            return LansatecResult.fail("53060442", getMessage("53060442"));
        }
    }

    /**
     * Fallback for queryEveryGroup, returning its generic code 53060442.
     */
    public LansatecResult<Map<String, List<CpFeatureQueryResult>>> queryEveryGroupFallback(AgFeatureQueryParam queryParam) {
        logger.error("图库识别，返回每个图库topN,查询异常.....");
        return LansatecResult.fail("53060442", getMessage("53060442"));
    }

    /**
     * 提取特征
     */
    @RequestMapping(value = "/extract", method = RequestMethod.POST)
    public LansatecResult<AgFeatureExtractResult> extract(@RequestBody AgFeatureExtractParam extractParam) {
        try {
            // The request object is passed to the service as is, without the property copy the
            // search endpoints use, and there is no Hystrix wrapper.
            return cpImageStoreToolService.extractFeature(extractParam);
        } catch (ServiceException ex) {
            return LansatecResult.fail(ex.getCode(), ex.getMessage());
        } catch (Exception e) {
            logger.error("特征提取,异常:{}", e.getMessage());
            return LansatecResult.fail("53060431", getMessage("53060431"));
        }
    }
}
