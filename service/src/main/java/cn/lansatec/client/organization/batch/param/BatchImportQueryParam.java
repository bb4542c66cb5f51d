/*
 * Paging input for listing import batches; it carries no other filter.
 */
package cn.lansatec.client.organization.batch.param;

import lombok.Data;

/** 导入记录查询参数 */
@Data
public class BatchImportQueryParam {
    private Integer currentPage;
    private Integer rowsOfPage;
}
