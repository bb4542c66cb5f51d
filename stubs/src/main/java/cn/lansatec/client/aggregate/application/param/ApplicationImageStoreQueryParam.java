/* Stand-in for the aggregate service's API type. */
package cn.lansatec.client.aggregate.application.param;

import lombok.Data;

/** 应用图库关联查询 */
@Data
public class ApplicationImageStoreQueryParam {
    private String applicationId;
    private String imageStoreId;
    private Integer currentPage;
    private Integer rowsOfPage;
}
