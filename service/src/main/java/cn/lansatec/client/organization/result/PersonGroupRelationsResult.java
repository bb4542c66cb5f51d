/*
 * Links an image, a person and an image store. The all-args constructor takes them in that order.
 */
package cn.lansatec.client.organization.result;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PersonGroupRelationsResult {
    private String imageId;
    private String personId;
    private String imageStoreId;
}
