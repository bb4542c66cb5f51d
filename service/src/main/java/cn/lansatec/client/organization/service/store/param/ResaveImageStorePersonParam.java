/*
 * Shared by batchDelete and reSaveToRepo, which both take this id list.
 */
package cn.lansatec.client.organization.service.store.param;

import java.util.List;
import lombok.Data;

/** 图库人员 id */
@Data
public class ResaveImageStorePersonParam {
    private List<String> ids;
}
