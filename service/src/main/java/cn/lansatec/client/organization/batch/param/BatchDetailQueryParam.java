/*
 * Selects the rows of one import batch by batchId, paged, optionally filtered by outcome.
 */
package cn.lansatec.client.organization.batch.param;

import lombok.Data;

/** 导入明细查询参数 */
@Data
public class BatchDetailQueryParam {
    private Integer currentPage;
    private Integer rowsOfPage;
    private String batchId;
    /** 为空查全部 */
    private Boolean success;
}
