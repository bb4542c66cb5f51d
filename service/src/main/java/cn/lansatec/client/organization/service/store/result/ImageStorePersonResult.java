/*
 * Entry of a person in a store. Its own id is separate from personId, and status is boxed, so it
 * can be null.
 */
package cn.lansatec.client.organization.service.store.result;

import java.util.Date;
import lombok.Data;

/** status 1 入库成功 2 失败（reason） */
@Data
public class ImageStorePersonResult {
    private String id;
    private String imageStoreId;
    private String personId;
    private String personName;
    private Integer status;
    private String reason;
    private Date createTime;
}
