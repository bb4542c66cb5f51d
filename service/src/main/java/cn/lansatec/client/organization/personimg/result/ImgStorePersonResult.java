/*
 * Plain carrier of id, name and a string-to-string property map, with Lombok accessors.
 */
package cn.lansatec.client.organization.personimg.result;

import java.util.Map;

import lombok.Data;

/** 唯一性校验命中的人员 */
@Data
public class ImgStorePersonResult {
    private String id;
    private String name;
    private Map<String, String> properties;
}
