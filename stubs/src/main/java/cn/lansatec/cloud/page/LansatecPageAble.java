/*
 * Stand-in for the maker's framework library: one page of data with the total row count.
 */
package cn.lansatec.cloud.page;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LansatecPageAble<T> {

    private List<T> datas;

    private LansatecPageInfo pageInfo;

    private long totalRows;
}
