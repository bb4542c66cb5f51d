/*
 * One person with a complete store list, passed to updateGroupPersonRef.
 */
package cn.lansatec.client.organization.service.store.param;

import java.util.List;
import lombok.Data;

/** 人员所在的全部图库 */
@Data
public class UpdateGroupPersonRefParam {
    private String personId;
    private List<String> imageStoreIds;
}
