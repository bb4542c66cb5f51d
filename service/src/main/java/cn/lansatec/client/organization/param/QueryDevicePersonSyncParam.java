/*
 * Filters for paging device person sync entries by device name.
 */
package cn.lansatec.client.organization.param;

import lombok.Data;

@Data
public class QueryDevicePersonSyncParam {
    private String deviceName;
    private Integer currentPage;
    private Integer rowsOfPage;
}
