/*
 * Uploads images and files and streams stored files back by path, with storage going through
 * PersonFileService. The base64 upload decodes and size-checks the image, then stores it under a
 * fresh UUID. The two multipart uploads pass the file to the service, and the compressing one has
 * a Hystrix fallback. Every upload path turns unexpected exceptions into failure code 80014013.
 * Download writes the stored bytes straight to the servlet response and returns nothing.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.common.constant.ImageStoreConstants;
import cn.lansatec.client.organization.service.PersonFileService;
import cn.lansatec.client.organization.service.store.service.CpImageStoreToolService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.service.organization.common.OpenCvUtils;
import cn.lansatec.service.organization.common.ToolUtil;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件管理-上传、下载操作
 */

@RestController
@RequestMapping(value = "/file")
public class FileController extends AbstractLansatecController {


    @Autowired
    private PersonFileService personFileService;
    
    @Autowired
    private OpenCvUtils openCvUtils;
    @Resource
    private CpImageStoreToolService cpImageStoreToolService;
    
    /**
     * This is a message key, looked up through getMessage. The text it maps to is used as a
     * String.format pattern, with the missing path as its argument.
     */
    public static final String LOG_FILE_MANAGER_FILE_IS_MISSING = "LOG_FILE_MANAGER_FILE_IS_MISSING";
    
    /**
     * 文件上传
     *
     * @param base64 Base64编码的图片
     * @return 文件存储路径
     */
    @RequestMapping(value = "/imgupload", method = RequestMethod.POST, consumes = "multipart/form-data")
    public LansatecResult<String> fileUpload(@RequestParam(value = "img") String base64) {
        // isEmpty rejects only null or zero-length text, so whitespace-only input goes on to
        // decoding.
        if (StringUtils.isEmpty(base64)) {
            return LansatecResult.fail("53060544", this.getMessage("53060544"));
        }
        try {
            // The size check below applies to the decoded bytes, about three quarters of the text
            // length: 8 base64 characters decode to 6 bytes.
            byte[] bytes = DatatypeConverter.parseBase64Binary(base64);
            // Only sizes strictly greater than the limit fail with 53060428, so a file of exactly
            // MAX_FILE bytes is accepted.
            if (bytes.length > ImageStoreConstants.MAX_FILE) {
                return LansatecResult.fail("53060428", this.getMessage("53060428"));
            }
            // A fresh UUID becomes the stored name, so no name from the client is used.
            String fileName = ToolUtil.generateUUID();
            logger.info("上传文件:{},size={}", fileName, bytes.length);
            LansatecResult<String> storeResult = personFileService.upload(fileName, bytes);
            // A null result or blank stored path is returned as it is, which can mean returning
            // null. Otherwise a new success result wraps the path.
            if (storeResult == null || !StringUtils.isNotBlank(storeResult.getData())) {
                return storeResult;
            }
            return LansatecResult.success(storeResult.getData());
        } catch (Exception e) {
            logger.error("", e);
            return LansatecResult.fail("80014013", this.getMessage("80014013"));
        }
    }
    
    /**
     * This overloads the base64 fileUpload by parameter type. Spring keeps the two apart by path,
     * /fileupload versus /imgupload.
     */
    @RequestMapping(value = "/fileupload", method = RequestMethod.POST, consumes = "multipart/form-data")
    public LansatecResult<String> fileUpload(@RequestParam(value = "file") MultipartFile file) {
        try{
            // The service result is passed back unchanged. A ServiceException keeps its own code,
            // and anything else becomes 80014013.
            return personFileService.uploadImage(file);
        }catch (ServiceException se) {
            return LansatecResult.fail(se.getCode(), se.getMessage());
        }catch (Exception e){
            logger.error("人员文件上传异常:{}", e.getMessage());
        }
        return LansatecResult.fail("80014013", this.getMessage("80014013"));
    }
    /**
     * 压缩上传图片
     *
     * @param file 上传文件
     * @return 文件存储路径
     */
    @HystrixCommand(fallbackMethod = "fileUploadCompressFallback")
    @RequestMapping(value = "/fileUploadCompress", method = RequestMethod.POST, consumes = "multipart/form-data")
    public LansatecResult<String> fileUploadCompress(@RequestParam(value = "file") MultipartFile file) {
        // Exceptions caught here return normally, so the Hystrix fallback is reached mainly
        // through Hystrix's own timeout, rejection or open-circuit paths.
        try{
            return personFileService.uploadCompressImage2(file);
        }catch (ServiceException se) {
            return LansatecResult.fail(se.getCode(), se.getMessage());
        }catch (Exception e){
            logger.error("模块文件上传异常：{}",e.getMessage());
        }
        return LansatecResult.fail("80014013", this.getMessage("80014013"));
    }
    /**
     * Writes the stored bytes for path directly to the response. A blank path skips the lookup,
     * and nothing is written.
     */
    @RequestMapping(value = "imgByPath", method = RequestMethod.GET)
    public void imgByPath(@RequestParam(value = "path") String path, HttpServletResponse response) {
        ServletOutputStream output = null;
        try {
            if (StringUtils.isNotBlank(path)) {
                LansatecResult<byte[]> storeResult = personFileService.get(path);
                // The output stream is obtained before the data check, so a missing or empty file
                // ends with an empty body and only a warning in the log.
                output = response.getOutputStream();
                if (storeResult == null || storeResult.getData() == null || storeResult.getData().length <= 0) {
                    logger.warn(String.format(getMessage(LOG_FILE_MANAGER_FILE_IS_MISSING), path));
                    
                } else {
                    response.setContentLength(storeResult.getData().length);
                    // The buffer is sized to MAX_FILE, the same limit used to reject base64
                    // uploads.
                    response.setBufferSize(ImageStoreConstants.MAX_FILE);
                    IOUtils.write(storeResult.getData(), output);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and whatever was already written stays in the response.
            logger.error("", e);
        } finally {
            // closeQuietly also covers the case where output is still null because the path was
            // blank or the lookup threw first.
            IOUtils.closeQuietly(output);
        }

    }
    /**
     * fileUploadCompress 的降级方法,直接返回提示信息
     *
     * @param file 上传文件
     * @return 失败结果
     **/
    public LansatecResult<String> fileUploadCompressFallback(MultipartFile file) {
        // Javanica finds this fallback by name, so it must keep the same parameter list and return
        // type as fileUploadCompress.
        logger.error("模块文件上传异常....");
        return LansatecResult.fail("80014013", this.getMessage("80014013"));
    }
}
