/*
 * Summary of one import batch: the file name, the row total, the success and failure counts, and
 * the creation time.
 */
package cn.lansatec.client.organization.batch.result;

import java.util.Date;

import lombok.Data;

/** 导入记录 */
@Data
public class BatchImportQueryResult {
    private String id;
    private String fileName;
    private int total;
    private int successCount;
    private int failCount;
    private Date createTime;
}
