/*
 * Stand-in for the maker's framework library: the caller's company; its id is the business id.
 */
package cn.lansatec.cloud.context;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LansatecCompany {

    private String companyId;

    private String companyName;
}
