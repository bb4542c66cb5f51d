/*
 * Per-image-store sync row, also the base of the per-device row.
 */
package cn.lansatec.client.organization.result;

import lombok.Data;

/** 图库同步信息：状态 0 同步中 1 成功 2 有失败 */
@Data
public class DevicePersonSyncDetailResult {
    private String imageStoreId;
    private String imageStoreName;
    /**
     * A primitive int, so an unset status is 0, which the codes above read as syncing.
     */
    private int status;
    private long total;
    private long successCount;
    private long failCount;
}
