/*
 * Serves person records under /component/person: create, edit, a sync edit, detail, paged and
 * unpaged queries, delete, the import template download, batch import, a uniqueness check, and
 * account check, bind and unbind. Most handlers hand their body and the context from
 * getLansatecContext() to ImgStorePersonService and return the service's result unchanged. The
 * create, edit, query and delete handlers forward a ServiceException's code and message, and log
 * any other exception before returning a fixed code for that operation. The import, uniqueness and
 * account handlers have no try, so every exception leaves the method. The template download writes
 * its file straight to the servlet response instead of returning a result.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.personimg.param.AddImgPersonParam;
import cn.lansatec.client.organization.personimg.param.BatchImportParam;
import cn.lansatec.client.organization.personimg.param.DetailImgPersonParam;
import cn.lansatec.client.organization.personimg.param.EditImgPersonParam;
import cn.lansatec.client.organization.personimg.param.QueryImgPersonParam;
import cn.lansatec.client.organization.personimg.param.SyncAccountParam;
import cn.lansatec.client.organization.personimg.result.ImgStorePersonGetResult;
import cn.lansatec.client.organization.personimg.result.ImgStorePersonResult;
import cn.lansatec.client.organization.personimg.result.UserAccountCheckResult;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description person-info controller interface
 * 
 */
@RestController("imageStorePersonController")
@RequestMapping("/component/person")
public class PersonController extends AbstractLansatecController {

    /**
     * All service calls in this class go through this one field.
     */
    @Autowired
    private ImgStorePersonService imgStorePersonService;

    /**
     * person register
     * @param addImgPersonParam param
     * @return the newest personid
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public LansatecResult<String> add(@RequestBody AddImgPersonParam addImgPersonParam) {
        try {
            return imgStorePersonService.add(addImgPersonParam, this.getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            // General failures of add map to code 53014008.
            logger.error("人员信息新增失败，原因：{}", e);
            return LansatecResult.fail("53014008",
                    getMessage("53014008"));
        }
    }

    /**
     * 分页查询
     * @param imgPersonParam 人员信息查询参数
     */
    @RequestMapping(value = "/page", method = RequestMethod.POST)
    public LansatecResult<LansatecPageAble<ImgStorePersonGetResult>> page(@RequestBody QueryImgPersonParam imgPersonParam) {
        // Unlike the service call, building the page info sits outside the try, so errors here are
        // not mapped to 53014011.
        LansatecPageInfo page = new LansatecPageInfo(imgPersonParam.getCurrentPage(),
                imgPersonParam.getRowsOfPage());
        try {
            return imgStorePersonService.page(imgPersonParam, page, this.getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("人员信息分页查询失败，原因：", e);
            return LansatecResult.fail("53014011",
                    getMessage("53014011"));
        }
    }

    /**
     * 人员信息编辑
     * @param editImgPersonParam 人员编辑参数
     * @return 是否成功
     */
    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    public LansatecResult<Boolean> edit(@RequestBody EditImgPersonParam editImgPersonParam) {
        // The guard keeps the JSON serialization of the whole parameter from running when debug
        // logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("person-edit-param {}", JSONObject.toJSONString(editImgPersonParam));
        }
        try {
            return imgStorePersonService.edit(editImgPersonParam, this.getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("人员信息编辑失败，原因：", e);
            return LansatecResult.fail("53014009",
                    getMessage("53014009"));
        }
    }
        @PostMapping("/editsync")
    public LansatecResult<Boolean>editSync(@RequestBody EditImgPersonParam editImgPersonParam){
            // Takes the same parameter type and handles failures the same way as edit, including
            // code 53014009, but calls the service's editSync and skips the debug log. A failure
            // in either endpoint looks the same to the caller.
            try {
                return imgStorePersonService.editSync(editImgPersonParam, this.getLansatecContext());
            } catch (ServiceException e) {
                return LansatecResult.fail(e.getCode(), e.getMessage());
            } catch (Exception e) {
                logger.error("人员信息编辑失败，原因：", e);
                return LansatecResult.fail("53014009",
                        getMessage("53014009"));
            }
    }

    /**
     * person detail
     * @param detailImgPersonParam param
     * @return personinfo
     */
    @RequestMapping(value = "/detail", method = RequestMethod.POST)
    public LansatecResult<ImgStorePersonGetResult> detail(@RequestBody DetailImgPersonParam detailImgPersonParam) {
        try {
            // Detail, listPerson and gets all report general failures with 53014011, the same code
            // as page, so the code alone does not tell which query failed.
            return imgStorePersonService.detail(detailImgPersonParam, this.getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("人员信息详情查询失败，原因：{}", e);
            return LansatecResult.fail("53014011",
                    getMessage("53014011"));
        }
    }

    /**
     * 人员信息详情
     *
     * @param imgPersonParam 人员信息查询参数
     */
    @RequestMapping(value = "/listPerson", method = RequestMethod.POST)
    public LansatecResult<List<ImgStorePersonGetResult>> listPerson(@RequestBody QueryImgPersonParam imgPersonParam) {
        try {
            // listPerson and gets take the same QueryImgPersonParam and return an unpaged list;
            // they differ only in the service method they call.
            return imgStorePersonService.listPerson(imgPersonParam, this.getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("人员信息详情查询失败，原因：{}", e);
            return LansatecResult.fail("53014011",
                    getMessage("53014011"));
        }
    }

    /**
     * 人员信息详情
     *
     * @param imgPersonParam 人员信息查询参数
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public LansatecResult<List<ImgStorePersonGetResult>> gets(@RequestBody QueryImgPersonParam imgPersonParam) {
        try {
            return imgStorePersonService.gets(imgPersonParam, this.getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("人员信息详情查询失败，原因：{}", e);
            return LansatecResult.fail("53014011",
                    getMessage("53014011"));
        }
    }

    /**
     * 人员信息删除
     *
     * @param imgPersonParam 人员信息删除参数
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    public LansatecResult<Boolean> delete(@RequestBody QueryImgPersonParam imgPersonParam) {
        try {
            // Delete reuses the query parameter type rather than a dedicated one; failures other
            // than ServiceException map to 53014010.
            return imgStorePersonService.delete(imgPersonParam, this.getLansatecContext());
        } catch (ServiceException e) {
            return LansatecResult.fail(e.getCode(), e.getMessage());
        } catch (Exception e) {
            logger.error("人员信息删除失败，原因：", e);
            return LansatecResult.fail("53014010",
                    getMessage("53014010"));
        }
    }

    /**
     * 下载人员导入模板
     */
    @RequestMapping("/upload/template")
    public void downloadPersonTemplate(HttpServletRequest request, HttpServletResponse res) {
        // The mapping names no method, so this endpoint answers any HTTP method. Only IOException
        // is caught here; any other exception from the service or the response leaves the method.
        try {
            // The service writes the template into memory and returns the file name used in the
            // header below; the bytes are sent after the headers are set.
            ServletOutputStream out = res.getOutputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            String fileName = imgStorePersonService.downloadPersonTemplate(bytes, this.getLansatecContext());

            String agent = request.getHeader("user-agent");
            // A missing User-Agent header becomes an empty string, so neither check below matches
            // and the file name is sent unencoded.
            agent = agent == null ? "" : agent.toLowerCase();

            // IE11 user agents omit "msie" but contain "trident", so both are checked. Only
            // these agents get a URL-encoded name.
            if ((agent.indexOf("msie") >= 0) || agent.indexOf("trident") >= 0) { // ie判断
                // For example, an agent containing "Trident/7.0" lowercases to "trident/7.0" and
                // matches. The name is then encoded as UTF-8 by URLEncoder, which turns spaces
                // into '+'.
                fileName = URLEncoder.encode(fileName, "UTF-8");
            }
            // The generic binary type together with the attachment disposition makes the browser
            // save the file rather than display it.
            res.setContentType("application/octet-stream");
            res.setHeader("Content-disposition", "attachment; filename=" + fileName);
            // The buffered bytes go out in one write, after which the stream is flushed and
            // closed.
            bytes.writeTo(out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // An I/O failure is only logged at warn level with its message; nothing else is sent
            // to the client from this method.
            logger.warn(e.getMessage());
        }
    }

    /**
     * 人员批量导入
     * @param batchImportParam 导入参数
     */
    @RequestMapping(value = "/upload/batchImport", method = RequestMethod.POST)
    public LansatecResult<Boolean> batchImportPerson(@RequestBody BatchImportParam batchImportParam) {
        // With no try here, a ServiceException or any other exception from the import leaves the
        // handler rather than becoming a fail result.
        return imgStorePersonService.batchPerson(batchImportParam, this.getLansatecContext());
    }

    /**
     * 人员信息注册唯一性校验
     *
     * @param imgPersonParam
     * @return
     */
    @RequestMapping(value = "/uniqueCheck", method = RequestMethod.POST)
    public LansatecResult<List<ImgStorePersonResult>> personUniqueCheck(@RequestBody QueryImgPersonParam imgPersonParam) {
        // Passes the query straight to getByUniqueCondition and returns its list of
        // ImgStorePersonResult as is.
        return imgStorePersonService.getByUniqueCondition(imgPersonParam, this.getLansatecContext());
    }
    /**
     * 人员信息数据回填
     *
     * @param imgPersonParam
     * @return
     */
    @RequestMapping(value = "/personInfoBackFill", method = RequestMethod.POST)
    public LansatecResult<UserAccountCheckResult> personInfoBackFill(@RequestBody QueryImgPersonParam imgPersonParam) {
        return null;
    }
    /**
     * The account check reads a QueryImgPersonParam, while bind and unbind below take a
     * SyncAccountParam. None of the three catches exceptions.
     */
    @PostMapping("/account/check")
    public LansatecResult<List<UserAccountCheckResult>>syncAccountCheck(@RequestBody QueryImgPersonParam queryImgPersonParam){
        return imgStorePersonService.syncAccountCheck(queryImgPersonParam,getLansatecContext());
    }
    @PostMapping("/account/bind")
    public LansatecResult<Boolean>syncAccountBind(@RequestBody SyncAccountParam syncAccountParam){
        // Bind and unbind share the parameter type and differ only in the service method they
        // call.
        return imgStorePersonService.syncAccountBind(syncAccountParam,getLansatecContext());
    }

    @PostMapping("/account/unbind")
    public LansatecResult<Boolean>syncAccountUnbind(@RequestBody SyncAccountParam syncAccountParam){
        return imgStorePersonService.syncAccountUnbind(syncAccountParam,getLansatecContext());
    }
}
