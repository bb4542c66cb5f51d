/*
 * Stand-in for the maker's framework library: builds the call context from the held session.
 */
package cn.lansatec.cloud.context;

public class LansatecCallContextBuilder {

    public static LansatecCallContext buildContext(LansatecSessionContextHolder holder) {
        LansatecSessionObject session = holder.getSession();
        return new LansatecCallContext(session.getUserId(), session.getUserName(), session.getApplicationId(),
                session.getCompany());
    }
}
