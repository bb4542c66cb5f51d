/*
 * Name filter plus page number and size, boxed so they may be null.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

@Data
public class QueryImageStoreParam {
    private String name;
    private Integer currentPage;
    private Integer rowsOfPage;
}
