/*
 * The target store is named by imageStoreId, and the photo travels as a String.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 新人员及其照片（Base64）存入图库 */
@Data
public class AddImageStorePersonParam {
    private String imageStoreId;
    private String name;
    private String image;
}
