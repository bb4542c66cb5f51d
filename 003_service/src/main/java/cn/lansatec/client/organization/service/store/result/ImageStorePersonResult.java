package cn.lansatec.client.organization.service.store.result;

import java.util.Date;
import lombok.Data;

/** 图库人员（status 1 成功 2 失败） */
@Data
public class ImageStorePersonResult {
    private String id;
    private String imageStoreId;
    private String personId;
    private String personName;
    private String imagePath;
    private Integer status;
    private String reason;
    private Date createTime;
}
