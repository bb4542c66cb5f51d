/*
 * Image store with id, name and creation time. It is the base of the paged rows.
 */
package cn.lansatec.client.organization.service.store.result;

import java.util.Date;
import lombok.Data;

@Data
public class ImageStoreResult {
    private String id;
    private String name;
    private Date createTime;
}
