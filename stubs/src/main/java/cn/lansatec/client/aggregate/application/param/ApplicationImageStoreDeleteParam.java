/* Stand-in for the aggregate service's API type. */
package cn.lansatec.client.aggregate.application.param;

import lombok.Data;

/** 应用图库关联删除 */
@Data
public class ApplicationImageStoreDeleteParam {
    private String applicationId;
    private String imageStoreId;
}
