/* Stand-in for the aggregate service's API type. */
package cn.lansatec.client.aggregate.application.param;

import lombok.Data;

/** 应用图库关联新增 */
@Data
public class ApplicationImageStoreAddParam {
    private String applicationId;
    private String imageStoreId;
}
