/*
 * One organization and image store pair, used for both add and delete.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

@Data
public class BaseOrgImageStoreParam {
    private String orgId;
    private String imageStoreId;
}
