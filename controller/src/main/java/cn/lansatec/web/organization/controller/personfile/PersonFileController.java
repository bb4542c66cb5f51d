/*
 * Exposes /person-store/all-person, which answers every request with a success result.
 */
package cn.lansatec.web.organization.controller.personfile;

import cn.lansatec.client.organization.service.store.param.BaseImageStoreParam;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * This controller does not extend AbstractLansatecController, so it has no logger, request
 * context or message lookup.
 */
@RestController
@RequestMapping("/person-store")
public class PersonFileController {


    @PostMapping("/all-person")
    public LansatecResult<List<String>> getPersonGroup(@RequestBody BaseImageStoreParam param) {
        // A new empty list is returned each time, and the request body is never read.
        return LansatecResult.success(new ArrayList<String>());
    }
}
