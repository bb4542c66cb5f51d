/* Stand-in: aggregate service API type. */
package cn.lansatec.client.aggregate.group.param;

import lombok.Data;

/** 图片（Base64） */
@Data
public class AgFeatureExtractParam {
    private String image;
}
