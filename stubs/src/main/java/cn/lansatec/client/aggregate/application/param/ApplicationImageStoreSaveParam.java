/* Stand-in for the aggregate service's API type. */
package cn.lansatec.client.aggregate.application.param;

import java.util.List;
import lombok.Data;

/** 应用图库关联保存（该应用的全部图库） */
@Data
public class ApplicationImageStoreSaveParam {
    private String applicationId;
    private List<String> imageStoreIds;
}
