/*
 * Stand-in for the account service's API: a captcha, its id and its picture (PNG, base64).
 */
package cn.lansatec.client.account.verify.result;

import lombok.Data;

@Data
public class AcCaptchaOutDTO {
    private String captchaId;
    private String image;
}
