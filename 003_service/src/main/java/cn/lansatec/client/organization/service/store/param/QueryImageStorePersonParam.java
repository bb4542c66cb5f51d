package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 图库人员查询 */
@Data
public class QueryImageStorePersonParam {
    private String imageStoreId;
    private String name;
    private Integer status;
    private Integer currentPage;
    private Integer rowsOfPage;
}
