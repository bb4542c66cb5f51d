/*
 * Stand-in for the maker's framework library: the caller's context handed to every service call.
 */
package cn.lansatec.cloud.context;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LansatecCallContext {

    private String userId;

    private String userName;

    private String applicationId;

    private LansatecCompany company;
}
