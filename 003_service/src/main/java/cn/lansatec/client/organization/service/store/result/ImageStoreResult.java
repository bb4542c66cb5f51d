package cn.lansatec.client.organization.service.store.result;

import java.util.Date;
import lombok.Data;

/** 图库 */
@Data
public class ImageStoreResult {
    private String id;
    private String name;
    private Date createTime;
}
