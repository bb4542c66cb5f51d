/*
 * Wraps the property definitions and reuses the add/update parameter type AddImgPersonProParam for
 * each list element.
 */
package cn.lansatec.client.organization.result;

import cn.lansatec.client.organization.personimg.param.AddImgPersonProParam;

import java.util.List;

import lombok.Data;

/** 人员属性列表 */
@Data
public class PersonProListResult {
    private List<AddImgPersonProParam> properties;
}
