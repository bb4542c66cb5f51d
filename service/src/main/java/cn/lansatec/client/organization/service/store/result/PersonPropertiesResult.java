/*
 * Property code, name and type, with boxed required and unique flags that may be null.
 */
package cn.lansatec.client.organization.service.store.result;

import lombok.Data;

/** 人员属性定义 */
@Data
public class PersonPropertiesResult {
    private String code;
    private String name;
    private String type;
    private Boolean required;
    private Boolean unique;
}
