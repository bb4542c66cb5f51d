package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 查询图库 */
@Data
public class QueryImageStoreParam {
    private String name;
    private Integer currentPage;
    private Integer rowsOfPage;
}
