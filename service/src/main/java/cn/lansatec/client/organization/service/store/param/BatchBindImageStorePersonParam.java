/*
 * Binds many person ids to one image store in a single call.
 */
package cn.lansatec.client.organization.service.store.param;

import java.util.List;
import lombok.Data;

@Data
public class BatchBindImageStorePersonParam {
    private String imageStoreId;
    private List<String> personIds;
}
