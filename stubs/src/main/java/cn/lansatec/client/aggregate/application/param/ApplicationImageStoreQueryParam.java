/* Stand-in: aggregate service API type. */
package cn.lansatec.client.aggregate.application.param;

import lombok.Data;

@Data
public class ApplicationImageStoreQueryParam {
    private String applicationId;
    private Integer currentPage;
    private Integer rowsOfPage;
}
