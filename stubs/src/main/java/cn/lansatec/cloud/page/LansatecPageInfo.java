/*
 * Stand-in for the maker's framework library: the page asked for, 1-based.
 */
package cn.lansatec.cloud.page;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LansatecPageInfo {

    private int currentPage = 1;

    private int rowsOfPage = 10;

    public LansatecPageInfo(Integer currentPage, Integer rowsOfPage) {
        if (currentPage != null && currentPage > 0) {
            this.currentPage = currentPage;
        }
        if (rowsOfPage != null && rowsOfPage > 0) {
            this.rowsOfPage = rowsOfPage;
        }
    }
}
