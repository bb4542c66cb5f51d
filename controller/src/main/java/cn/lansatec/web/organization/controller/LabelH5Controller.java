/*
 * Serves the same all-labels lookup as LabelController under /h5/label, delegating to LabelService
 * with the caller's context.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.param.LabelResult;
import cn.lansatec.client.organization.param.PageLabelParam;
import cn.lansatec.client.organization.service.LabelService;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/h5/label")
public class LabelH5Controller extends AbstractLansatecController {


    /**
     * This is the only collaborator, the same LabelService type that LabelController uses.
     */
    @Resource
    private LabelService labelService;

    /**
     * No method is set, so any HTTP method matches. The service result, success or failure, is
     * returned as it is.
     */
    @RequestMapping("/getAllLabels")
    public LansatecResult<List<LabelResult>> getAllLabels(@RequestBody PageLabelParam param){
        return labelService.getAllLabels(param,getLansatecContext());
    }


}
