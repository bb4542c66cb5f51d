/*
 * Serves CRUD and query endpoints for area types under /component/area/type. Each forwards its
 * JSON body and the header-derived call context to AreaTypeService and returns the service's
 * result unchanged. Failures follow one pattern: a ServiceException becomes a failure with its own
 * code and the localized message for that code. Any other exception is logged and mapped to a
 * fixed code for that operation. No mapping sets an HTTP method, so Spring accepts any method on
 * these paths.
 */
package cn.lansatec.web.organization.controller.org;

import cn.lansatec.client.organization.param.AddAreaTypeParam;
import cn.lansatec.client.organization.param.DelAreaTypeParam;
import cn.lansatec.client.organization.param.EditAreaTypeParam;
import cn.lansatec.client.organization.param.QueryAreaTypeParam;
import cn.lansatec.client.organization.result.AreaTypeListResult;
import cn.lansatec.client.organization.result.AreaTypeResult;
import cn.lansatec.client.organization.service.AreaTypeService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/component/area/type")
public class AreaTypeController extends AbstractLansatecController {
    @Resource
    private AreaTypeService areaTypeService;

    /**
     * @param param
     * @return
     * @加新增区域类型接口
     */
    @RequestMapping(value = "/add")
    public LansatecResult<String> add(@RequestBody AddAreaTypeParam param) {
        try {
            // getLansatecContext is evaluated inside the try, so an error while reading the
            // request context is also caught below and reported with this method's fallback code.
            return areaTypeService.add(param, getLansatecContext());
        } catch (ServiceException e) {
            // The text comes from the message source keyed by the exception's code, not from the
            // exception itself; a code with no entry gives an empty message.
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("区域类型信息新增失败，原因：", e);
            // add, edit and delete each have their own fallback code; the three query endpoints
            // share one.
            return LansatecResult.fail("53004800", getMessage("53004800"));
        }
    }

    /**
     * @param param
     * @return
     * @修改区域类型接口
     */
    @RequestMapping(value = "/edit")
    public LansatecResult<Boolean> edit(@RequestBody EditAreaTypeParam param) {
        try {
            return areaTypeService.edit(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("区域类型编辑失败，原因：", e);
            return LansatecResult.fail("53004801", getMessage("53004801"));
        }
    }

    /**
     * @param param
     * @return
     * @删除区域类型接口
     */
    @RequestMapping(value = "/delete")
    public LansatecResult<Boolean> delete(@RequestBody DelAreaTypeParam param) {
        try {
            return areaTypeService.delete(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("区域类型删除失败，原因：", e);
            // Only exceptions outside ServiceException reach this branch, so this code never hides
            // a service-supplied error code.
            return LansatecResult.fail("53004802", getMessage("53004802"));
        }
    }

    /**
     * @param param
     * @return
     * @获取区域类型详情接口
     */
    @RequestMapping(value = "/detail")
    public LansatecResult<AreaTypeResult> detail(@RequestBody QueryAreaTypeParam param) {
        try {
            return areaTypeService.detail(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("区域类型详情获取失败，原因：", e);
            // detail, page and list all fall back to this same code and localized message.
            return LansatecResult.fail("53004804", getMessage("53004804"));
        }
    }

    /**
     * @param param
     * @return
     * @区域类型查询接口
     */
    @RequestMapping(value = "/page")
    public LansatecResult<LansatecPageAble<AreaTypeListResult>> page(@RequestBody QueryAreaTypeParam param) {
        // Built before the try: an exception while reading the paging fields or constructing
        // LansatecPageInfo escapes this method instead of becoming a failure result.
        LansatecPageInfo page = new LansatecPageInfo(param.getCurrentPage(),
                param.getRowsOfPage());
        try {
            return areaTypeService.page(param, page, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("区域类型分页查询失败，原因：", e);
            return LansatecResult.fail("53004804", getMessage("53004804"));
        }
    }

    /**
     * @param param
     * @return
     * @区域类型查询接口
     */
    @RequestMapping(value = "/list")
    public LansatecResult<List<AreaTypeListResult>> list(@RequestBody QueryAreaTypeParam param) {
        try {
            // Same parameter type as page, but no LansatecPageInfo is built; getList receives only
            // the parameter and the context.
            return areaTypeService.getList(param, getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), getMessage(e.getCode()));
        } catch (Exception e) {
            logger.error("区域类型查询失败，原因：", e);
            return LansatecResult.fail("53004804", getMessage("53004804"));
        }
    }
}
