/*
 * Pairs each request parameter name with a readable description; the base controller uses the user
 * id, user name, service code, business id and application id codes as HTTP header names.
 */
package cn.lansatec.web.organization.controller.common;

import org.apache.commons.lang3.StringUtils;

public enum ParamInjectionEnum {
    USER_ID("platformUserId", "用户id"),
    USER_NAME("userName", "用户名称"),
    ORG_ID("orgId", "机构id"),
    ORG_NAME("orgName", "机构名称"),
    ORG_PATH("orgPath", "机构全路径"),
    CONTACT_PERSON("contactPerson", "联系人"),
    SERVICE_CODE("serviceCode", "服务编码"),
    BUSINESS_ID("businessId", "企业Id"),
    APPLICATION_ID("applicationId", "应用Id");
    private String code;
    private String desc;

    ParamInjectionEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Linear search with StringUtils.equals; no item has a null code, so a null or unmatched code
     * returns null.
     */
    public static String getDesc(String code) {
        for (ParamInjectionEnum item : values()) {
            if (StringUtils.equals(item.getCode(), code)) {
                return item.getDesc();
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
