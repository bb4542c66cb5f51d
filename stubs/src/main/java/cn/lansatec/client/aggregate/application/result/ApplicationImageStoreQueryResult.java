/* Stand-in for the aggregate service's API type. */
package cn.lansatec.client.aggregate.application.result;

import lombok.Data;

/** 应用图库关联 */
@Data
public class ApplicationImageStoreQueryResult {
    private String applicationId;
    private String imageStoreId;
}
