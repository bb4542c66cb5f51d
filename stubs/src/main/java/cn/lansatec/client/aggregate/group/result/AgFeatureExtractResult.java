/* Stand-in: aggregate service API type. */
package cn.lansatec.client.aggregate.group.result;

import lombok.Data;

@Data
public class AgFeatureExtractResult {
    private String feature;
}
