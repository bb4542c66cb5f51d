/* Stand-in for the aggregate service's API type. */
package cn.lansatec.client.aggregate.group.result;

import lombok.Data;

/** 特征提取结果 */
@Data
public class AgFeatureExtractResult {
    private String feature;
}
