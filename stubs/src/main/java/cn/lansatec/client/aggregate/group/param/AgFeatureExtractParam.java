/* Stand-in for the aggregate service's API type. */
package cn.lansatec.client.aggregate.group.param;

import lombok.Data;

/** 特征提取（图片 Base64） */
@Data
public class AgFeatureExtractParam {
    private String image;
}
