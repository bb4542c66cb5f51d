/*
 * Stand-in for the maker's framework library: holds the request's session in a thread local.
 */
package cn.lansatec.cloud.context;

import org.springframework.stereotype.Component;

@Component
public class LansatecSessionContextHolder {

    private static final ThreadLocal<LansatecSessionObject> SESSION = new ThreadLocal<>();

    public void putSession(LansatecSessionObject sessionObject) {
        SESSION.set(sessionObject);
    }

    public LansatecSessionObject getSession() {
        return SESSION.get();
    }

    public void clearSession() {
        SESSION.remove();
    }
}
