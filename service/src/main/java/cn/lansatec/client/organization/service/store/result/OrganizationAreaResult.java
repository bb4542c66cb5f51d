/*
 * Wraps a single String-to-String map, returned by listAreas.
 */
package cn.lansatec.client.organization.service.store.result;

import java.util.Map;

import lombok.Data;

/** 机构的区域信息：机构id 对应其区域类型名称 */
@Data
public class OrganizationAreaResult {
    private Map<String, String> areaTypeNames;
}
