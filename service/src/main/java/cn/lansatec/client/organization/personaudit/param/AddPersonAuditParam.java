/*
 * A registration submitted from the h5 form; the tests set id only when editing an existing
 * registration.
 */
package cn.lansatec.client.organization.personaudit.param;

import java.util.Map;

import lombok.Data;

/** 注册信息，properties：属性编码 -> 值 */
@Data
public class AddPersonAuditParam {
    private String id;
    private String name;
    private String imagePath;
    private Map<String, String> properties;
}
