/*
 * Lists allow several display properties, while the unique and bind properties are single codes.
 * orgId and imageStoreId each hold one target.
 */
package cn.lansatec.client.organization.service.store.param;

import java.util.List;

import lombok.Data;

/**
 * 人员注册配置（属性编码）：注册页、审核页显示的属性，唯一且必填的属性，绑定账号的属性，审核通过后人员所在组织、图库
 */
@Data
public class AddPersonRegistryParam {
    private List<String> registryProperties;
    private List<String> auditProperties;
    private String uniqueProperty;
    private String bindProperty;
    private String orgId;
    private String imageStoreId;
}
