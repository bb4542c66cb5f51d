/* Stand-in: aggregate service API type. */
package cn.lansatec.client.aggregate.group.param;

import java.util.List;
import lombok.Data;

/** 图片（Base64），所查图库（空为全部），TOP N，阈值 */
@Data
public class AgFeatureQueryParam {
    private String image;
    private List<String> imageStoreIds;
    private Integer topN;
    private Float threshold;
}
