/*
 * Header names the request filter reads to build session context, plus fallback values for missing
 * user headers.
 */
package cn.lansatec.web.filter;

public interface GeneralParameterConst {

	String BUSINESS_ID = "businessId";

	String CORP_CODE = "corpCode";

	String SERVICE_CODE = "serviceCode";

	String USER_ID = "platformUserId";

	String USER_NAME = "username";

	String DEFAULT_USER_ID = "0";

	String DEFAULT_USER_NAME = "默认用户";
}
