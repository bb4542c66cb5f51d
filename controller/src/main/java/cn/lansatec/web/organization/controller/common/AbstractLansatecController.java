/*
 * Builds the caller's call context for the REST controllers that extend this class, and looks up
 * messages for the current locale. getLansatecContext reads caller headers from the current HTTP
 * request and turns them into a session object. It registers that session with the injected holder
 * and returns a context built from that holder. Each absent or blank header falls back to a fixed
 * default, so a request with no such headers still yields a fully populated session. The headers
 * are read again on every call, not cached.
 */
package cn.lansatec.web.organization.controller.common;

import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.context.LansatecCallContextBuilder;
import cn.lansatec.cloud.context.LansatecSessionContextHolder;
import cn.lansatec.cloud.context.LansatecSessionObject;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public abstract class AbstractLansatecController {
    /**
     * Defaults used when the matching header is null, empty or whitespace only; the user, service,
     * business and application ids all share the same default string.
     */
    private final static String DEFAULT_USER_ID = "default";
    private final static String DEFAULT_USER_NAME = "系统调用";
    private final static String DEFAULT_SERVICE_CODE = "default";
    private final static String DEFAULT_BUSINESS_ID = "default";
    private final static String DEFAULT_APPLICATION_ID = "default";
    /**
     * Built from getClass(), so the logger is named after the concrete subclass that handles the
     * request, not after this base class.
     */
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private LansatecSessionContextHolder lansatecSessionContextHolder;
    @Autowired
    private MessageSource messageSource;

    /**
     * 获取 lansatec context
     *
     * @return
     */
    public LansatecCallContext getLansatecContext() {
        // putSession runs before buildContext, so the holder handed to the builder already carries
        // this request's session values.
        LansatecSessionObject sessionObject = getSessionObject(getHttpServletRequest());
        lansatecSessionContextHolder.putSession(sessionObject);
        return LansatecCallContextBuilder.buildContext(lansatecSessionContextHolder);
    }

    protected HttpServletRequest getHttpServletRequest() {
        // Must be called on a thread that is handling a request; otherwise getRequestAttributes()
        // returns null and this line throws NullPointerException.
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }

    public String getMessage(String code, String defaultMsg) {
        // Passes no message arguments; if the code has no entry for the current locale, Spring's
        // MessageSource returns defaultMsg instead of throwing.
        return messageSource.getMessage(code, null, defaultMsg, LocaleContextHolder.getLocale());
    }

    public String getMessage(String code) {
        // An unknown code therefore yields an empty string, which the subclasses place straight
        // into their failure results.
        return getMessage(code, "");
    }

    private LansatecSessionObject getSessionObject(HttpServletRequest request) {
        // Header names are the ParamInjectionEnum codes; for example a userName header of "  "
        // counts as blank and is replaced by the default user name.
        String userId = request.getHeader(ParamInjectionEnum.USER_ID.getCode());
        if (StringUtils.isBlank(userId)) {
            userId = DEFAULT_USER_ID;
        }
        String userName = request.getHeader(ParamInjectionEnum.USER_NAME.getCode());
        if (StringUtils.isBlank(userName)) {
            userName = DEFAULT_USER_NAME;
        }
        String serviceCode = request.getHeader(ParamInjectionEnum.SERVICE_CODE.getCode());
        if (StringUtils.isBlank(serviceCode)) {
            serviceCode = DEFAULT_SERVICE_CODE;
        }
        String businessId = request.getHeader(ParamInjectionEnum.BUSINESS_ID.getCode());
        if (StringUtils.isBlank(businessId)) {
            businessId = DEFAULT_BUSINESS_ID;
        }
        String applicationId = request.getHeader(ParamInjectionEnum.APPLICATION_ID.getCode());
        if (StringUtils.isBlank(applicationId)) {
            applicationId = DEFAULT_APPLICATION_ID;
        }
        // 用户id 企业id 用户名 应用id
        LansatecSessionObject sessionObject = new LansatecSessionObject(userId, businessId, userName, applicationId);
        logger.debug("获取用户信息{},{},{},{}", userId, userName, businessId, applicationId);
        // serviceCode is not a constructor argument; it is stored as the company name on the
        // session object instead.
        sessionObject.getCompany().setCompanyName(serviceCode);
        return sessionObject;
    }

}
