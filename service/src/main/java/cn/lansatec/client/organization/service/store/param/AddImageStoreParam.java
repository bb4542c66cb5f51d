/*
 * Only a name is needed to create an image store.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

@Data
public class AddImageStoreParam {
    private String name;
}
