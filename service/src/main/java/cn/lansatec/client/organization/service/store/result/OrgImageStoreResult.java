/*
 * One organization-to-store link, with its own id.
 */
package cn.lansatec.client.organization.service.store.result;

import lombok.Data;

@Data
public class OrgImageStoreResult {
    private String id;
    private String orgId;
    private String imageStoreId;
}
