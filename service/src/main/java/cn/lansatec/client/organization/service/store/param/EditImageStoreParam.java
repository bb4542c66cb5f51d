/*
 * Names the store by id and carries its new name.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

@Data
public class EditImageStoreParam {
    private String id;
    private String name;
}
