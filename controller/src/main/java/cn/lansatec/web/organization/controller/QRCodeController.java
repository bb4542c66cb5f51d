/*
 * Builds the QR code address for the caller's company by appending its company id to the URL
 * prefix configured as qr.code.url.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/component/qrcode")
public class QRCodeController extends AbstractLansatecController {

    /**
     * Used as a plain prefix, so prefix P with company id 42 gives P42; any separator must already
     * end the configured value.
     */
    @Value("${qr.code.url}")
    private String codeUrl;

    /**
     * 获取二维码地址
     */
    @GetMapping("/geturl")
    public LansatecResult<String> getUrl() {
        try {
            String businessId = getLansatecContext().getCompany().getCompanyId();
            if (StringUtils.isNotBlank(businessId)) {
                return LansatecResult.success(codeUrl + businessId);
            }
        } catch (Exception e) {
            logger.error("获取二维码地址异常", e);
        }
        // Both a blank company id and any exception while reading the context end here with
        // 53014900.
        return  LansatecResult.fail("53014900", getMessage("53014900"));
    }
}
