/*
 * One search hit naming a store and a person, with a float score.
 */
package cn.lansatec.client.organization.service.store.result;

import lombok.Data;

@Data
public class CpFeatureQueryResult {
    private String imageStoreId;
    private String personId;
    private String personName;
    private float score;
}
