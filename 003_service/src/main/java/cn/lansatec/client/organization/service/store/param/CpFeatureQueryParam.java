package cn.lansatec.client.organization.service.store.param;

import java.util.List;
import lombok.Data;

/** 图库特征检索：特征或图片（Base64） */
@Data
public class CpFeatureQueryParam {
    private String image;
    private String feature;
    private List<String> imageStoreIds;
    private Integer topN;
    private Float threshold;
}
