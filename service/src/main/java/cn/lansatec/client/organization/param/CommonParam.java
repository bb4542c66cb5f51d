/*
 * Carries a business id for requests that need only that scope.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

/** 通用参数 */
@Data
public class CommonParam {
    private String businessId;
}
