/*
 * Maps the person-label endpoints under /biology/label one to one onto LabelService. Each handler
 * passes the request body and the caller's context from the base class, and returns the service
 * result unchanged. No handler catches exceptions or checks input itself, so both are left to the
 * service and the framework.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.param.AddLabelParam;
import cn.lansatec.client.organization.param.DelLabelParam;
import cn.lansatec.client.organization.param.DelPersonLabelParam;
import cn.lansatec.client.organization.param.EditLabelParam;
import cn.lansatec.client.organization.param.LabelAddPersonParam;
import cn.lansatec.client.organization.param.LabelResult;
import cn.lansatec.client.organization.param.PageLabelParam;
import cn.lansatec.client.organization.result.PageLabelResult;
import cn.lansatec.client.organization.service.LabelService;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 人员标签相关控制器
 */

@RestController
@RequestMapping(value = "/biology/label")
public class LabelController extends AbstractLansatecController {

    /**
     * This is the only collaborator, and every handler is a single call to it.
     */
    @Autowired
    private LabelService labelService;

    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public LansatecResult<String> add(@RequestBody AddLabelParam addLabelParam) {
        // Creation answers with a String result, while edit, delete and the person add and remove
        // calls answer with Boolean.
        return labelService.add(addLabelParam,getLansatecContext());
    }

    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    public LansatecResult<Boolean> edit(@RequestBody EditLabelParam editLabelParam) {
        return labelService.edit(editLabelParam,getLansatecContext());
    }

    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    public LansatecResult<Boolean> delete(@RequestBody DelLabelParam delLabelParam) {
        return labelService.delete(delLabelParam,getLansatecContext());
    }

    @RequestMapping(value = "/page", method = RequestMethod.POST)
    public LansatecResult<LansatecPageAble<PageLabelResult>> page(@RequestBody PageLabelParam pageLabelParam) {
        // Paging limits and filters come entirely from PageLabelParam and are not checked here.
        return labelService.page(pageLabelParam,getLansatecContext());
    }

    /**
     * No method is set on this mapping or on detail, so Spring matches them for any HTTP method,
     * yet each still reads a JSON request body.
     */
    @RequestMapping("/getAllLabels")
    public LansatecResult<List<LabelResult>> getAllLabels(@RequestBody PageLabelParam param){
        return labelService.getAllLabels(param,getLansatecContext());
    }


    @RequestMapping(value = "/personsAdd", method = RequestMethod.POST)
    public LansatecResult<Boolean> addPerson(@RequestBody LabelAddPersonParam personParam) {
        // Adds persons to a label. delPerson below undoes this with its own parameter type.
        return labelService.addPerson(personParam,getLansatecContext());
    }

    @RequestMapping(value = "/personsDel", method = RequestMethod.POST)
    public LansatecResult<Boolean> delPerson(@RequestBody DelPersonLabelParam param) {
        return labelService.delPerson(param,getLansatecContext());
    }

    /**
     * Reuses PageLabelParam as the lookup for a single label.
     */
    @RequestMapping("/detail")
    public LansatecResult<LabelResult> detail(@RequestBody PageLabelParam param){
        return labelService.detail(param,getLansatecContext());
    }
}
