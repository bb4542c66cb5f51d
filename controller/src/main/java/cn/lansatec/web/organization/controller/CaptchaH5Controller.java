/*
 * Serves GET /h5/captcha/generate by returning the injected captcha service's result unchanged. A
 * ServiceException becomes a failure result that carries the exception's own code and message, and
 * any other exception propagates.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.account.verify.result.AcCaptchaOutDTO;
import cn.lansatec.client.account.verify.service.AcCaptchaService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 手机端验证码
 */
@RestController
@RequestMapping("/h5/captcha")
public class CaptchaH5Controller extends AbstractLansatecController {

    @Autowired
    private AcCaptchaService captchaService;

    @GetMapping("/generate")
    public LansatecResult<AcCaptchaOutDTO> generate() {
        try {
            return captchaService.generateCaptcha();
        } catch (ServiceException e) {
            // The code and message come from the exception, so the client sees the service's error
            // and not a fixed controller code.
            return LansatecResult.fail(e.getCode(),e.getMessage());
        }
    }

}
