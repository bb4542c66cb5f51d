/*
 * Edit input made of the add fields plus the id; equality also compares the inherited fields.
 */
package cn.lansatec.client.organization.personimg.param;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 人员编辑参数（为 null 的字段不修改） */
@Data
@EqualsAndHashCode(callSuper = true)
public class EditImgPersonParam extends AddImgPersonParam {
    private String id;
}
