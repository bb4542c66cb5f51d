/*
 * Looks up a registration by the value of the configured unique property.
 */
package cn.lansatec.client.organization.personaudit.param;

import lombok.Data;

/** 前台校验：唯一属性的值 */
@Data
public class PersonAuditCheckParam {
    private String uniqueValue;
}
