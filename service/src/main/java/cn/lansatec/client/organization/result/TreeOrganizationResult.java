/*
 * Recursive node: children holds nodes of the same type, so a whole subtree nests inside one root.
 */
package cn.lansatec.client.organization.result;

import java.util.List;

import lombok.Data;

/** 机构树节点 */
@Data
public class TreeOrganizationResult {
    private String id;
    private String name;
    private Integer status;
    private List<TreeOrganizationResult> children;
}
