/*
 * Result of batchBind, holding the ids that succeeded and the ids that failed.
 */
package cn.lansatec.client.organization.service.store.result;

import java.util.List;
import lombok.Data;

@Data
public class BatchBindImageStorePersonResult {
    private List<String> successIds;
    private List<String> failIds;
}
