/* Stand-in: aggregate service API type. */
package cn.lansatec.client.aggregate.application.param;

import lombok.Data;

@Data
public class ApplicationImageStoreDeleteParam {
    private String applicationId;
    private String imageStoreId;
}
