/*
 * Lists the persons for account bind, unbind or check calls.
 */
package cn.lansatec.client.organization.personimg.param;

import java.util.List;

import lombok.Data;

/** 人员平台账号绑定参数 */
@Data
public class SyncAccountParam {
    private List<String> personIds;
}
