/*
 * Carries the on or off value that saveParam stores and getParam reads back.
 */
package cn.lansatec.client.organization.personimg.param;

import lombok.Data;

/** 注册图优化开关 */
@Data
public class SwitchParam {
    private Boolean enable;
}
