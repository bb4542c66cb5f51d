/*
 * Flat child node: unlike TreeOrganizationResult it holds no child list, only the hasChildren
 * flag.
 */
package cn.lansatec.client.organization.result;

import lombok.Data;

/** 子机构，hasChildren 表示其下是否还有机构 */
@Data
public class NextTreeOrganizationResult {
    private String id;
    private String name;
    private Integer status;
    private Boolean hasChildren;
}
