/*
 * One row's import outcome, with its row number, name, failure reason and person id.
 */
package cn.lansatec.client.organization.batch.result;

import lombok.Data;

/** 导入明细（每行一条） */
@Data
public class BatchDetailResult {
    private int rowNum;
    private String name;
    private boolean success;
    private String reason;
    private String personId;
}
