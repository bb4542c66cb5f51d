/* Stand-in: aggregate service API type. */
package cn.lansatec.client.aggregate.application.param;

import java.util.List;
import lombok.Data;

/** 该应用的全部图库 */
@Data
public class ApplicationImageStoreSaveParam {
    private String applicationId;
    private List<String> imageStoreIds;
}
