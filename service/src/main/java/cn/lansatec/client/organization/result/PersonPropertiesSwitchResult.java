/*
 * Boxed Boolean, so the switch can be null as well as on or off.
 */
package cn.lansatec.client.organization.result;

import lombok.Data;

/** 注册图优化开关 */
@Data
public class PersonPropertiesSwitchResult {
    private Boolean enable;
}
