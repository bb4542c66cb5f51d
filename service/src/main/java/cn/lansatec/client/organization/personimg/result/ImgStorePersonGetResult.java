/*
 * Person detail: property values keyed by code, organization and label maps keyed by id, the bound
 * account and the creation time.
 */
package cn.lansatec.client.organization.personimg.result;

import java.util.Date;
import java.util.Map;

import lombok.Data;

/** 人员信息 */
@Data
public class ImgStorePersonGetResult {
    private String id;
    private String name;
    private String imagePath;
    private Map<String, String> properties;
    /** 机构 id -> 名称 */
    private Map<String, String> orgs;
    /** 标签 id -> 名称 */
    private Map<String, String> labels;
    private String account;
    private Date createTime;
}
