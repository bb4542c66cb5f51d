/*
 * Single-person form of the batch bind: one store, one person.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

@Data
public class BindImageStorePersonParam {
    private String imageStoreId;
    private String personId;
}
