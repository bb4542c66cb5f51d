package cn.lansatec.client.organization.service.store.result;

import lombok.Data;

/** 特征检索结果 */
@Data
public class CpFeatureQueryResult {
    private String imageStoreId;
    private String personId;
    private String personName;
    private String imagePath;
    private float score;
}
