/*
 * Input for loading part of the organization tree, holding only the parent id.
 */
package cn.lansatec.client.organization.param.organization;

import lombok.Data;

/** 查询机构树参数，parentId 为空时从顶级机构开始 */
@Data
public class NextTreeOrganizationParam {
    private String parentId;
}
