/*
 * Extends the submitted registration with its review status, the person id filled in after
 * agreement, and the creation time; in the tests, status 1 means agreed and 2 means refused.
 */
package cn.lansatec.client.organization.personaudit.result;

import cn.lansatec.client.organization.personaudit.param.AddPersonAuditParam;

import java.util.Date;

import lombok.Data;

/** 注册信息及审核状态、同意后创建的人员id */
@Data
public class PersonAuditGetResult extends AddPersonAuditParam {
    private Integer status;
    private String personId;
    private Date createTime;
}
