/* Stand-in: aggregate service API type. */
package cn.lansatec.client.aggregate.application.result;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ApplicationImageStoreQueryResult {
    private String applicationId;
    private String imageStoreId;
}
