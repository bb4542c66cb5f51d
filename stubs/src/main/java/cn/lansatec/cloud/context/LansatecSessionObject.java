/*
 * Stand-in for the maker's framework library: the session of one request.
 */
package cn.lansatec.cloud.context;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LansatecSessionObject {

    private String userId;

    private String userName;

    private String serviceCode;

    private String corpCode;

    private String applicationId;

    private LansatecCompany company = new LansatecCompany();

    /** The filter's form. */
    public LansatecSessionObject(String userId, String serviceCode, String businessId, String corpCode, String userName) {
        this.userId = userId;
        this.serviceCode = serviceCode;
        this.corpCode = corpCode;
        this.userName = userName;
        this.company = new LansatecCompany(businessId, serviceCode);
    }

    /** The controller's form. */
    public LansatecSessionObject(String userId, String businessId, String userName, String applicationId) {
        this.userId = userId;
        this.userName = userName;
        this.applicationId = applicationId;
        this.company = new LansatecCompany(businessId, null);
    }
}
