/*
 * Answer for userCheck: whether the value is registered, plus the registration id and status.
 */
package cn.lansatec.client.organization.personaudit.result;

import lombok.Data;

/** 前台校验结果：是否已注册及审核状态 */
@Data
public class PersonAuditResult {
    private boolean registered;
    private String id;
    private Integer status;
}
