/*
 * Defines one person property; the tests show that required makes adds and registrations without
 * that code fail.
 */
package cn.lansatec.client.organization.personimg.param;

import lombok.Data;

/** 人员属性定义 */
@Data
public class AddImgPersonProParam {
    /** 为空时新增 */
    private String id;
    private String name;
    private String code;
    /** 类型：text、number、date… */
    private String type;
    private Boolean required;
    private Boolean unique;
}
