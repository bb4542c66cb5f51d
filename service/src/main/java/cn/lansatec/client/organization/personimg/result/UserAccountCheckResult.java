/*
 * Per-person row of the account sync check, also holding whether an account is bound and which
 * account it is.
 */
package cn.lansatec.client.organization.personimg.result;

import lombok.Data;

/** 人员账号同步检查结果 */
@Data
public class UserAccountCheckResult {
    private String personId;
    /** 是否有开通账号所需的手机号 */
    private boolean canSync;
    private boolean bound;
    private String account;
}
