/*
 * Stand-in for the account service's API: captchas.
 */
package cn.lansatec.client.account.verify.service;

import cn.lansatec.client.account.verify.result.AcCaptchaOutDTO;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;

public interface AcCaptchaService {
    LansatecResult<AcCaptchaOutDTO> generateCaptcha() throws ServiceException;
}
