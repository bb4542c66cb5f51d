/*
 * Builds a session object from request headers and stores it in the shared context holder, so the
 * rest of the filter chain can read it for this request. Empty user id and name headers fall back
 * to defaults. The session must be stored before the chain runs, and it is cleared afterwards
 * whether the chain succeeds or fails.
 */
package cn.lansatec.web.filter;

import cn.lansatec.cloud.context.LansatecSessionContextHolder;
import cn.lansatec.cloud.context.LansatecSessionObject;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@Order(Ordered.LOWEST_PRECEDENCE - 100)
public class LansatecContextParameterFilter extends OncePerRequestFilter {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private LansatecSessionContextHolder lansatecSessionContextHolder;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		String businessId = request.getHeader(GeneralParameterConst.BUSINESS_ID);
		String userId = request.getHeader(GeneralParameterConst.USER_ID);
		// isEmpty treats both a missing header (null) and an empty string as absent.
		if (StringUtils.isEmpty(userId)) {
			userId = GeneralParameterConst.DEFAULT_USER_ID;
		}
		String username = request.getHeader(GeneralParameterConst.USER_NAME);
		if (StringUtils.isEmpty(username)) {
			username = GeneralParameterConst.DEFAULT_USER_NAME;
		}
		// Service code, corp code and business id get no defaults, so they can reach the session
		// object as null.
		String serviceCode = request.getHeader(GeneralParameterConst.SERVICE_CODE);
		String corpCode = request.getHeader(GeneralParameterConst.CORP_CODE);
		LansatecSessionObject sessionObject = new LansatecSessionObject(userId, serviceCode, businessId, corpCode, username);
		// Stored before calling the chain so downstream code can read it during this request.
		lansatecSessionContextHolder.putSession(sessionObject);
		try {
			chain.doFilter(request, response);
		} catch (Exception e) {
			logger.error("参数注册过滤器失败,原因:", e);
			// Rethrown after logging, so the failure still propagates to the caller.
			throw e;
		} finally {
			// Running in finally removes the session even when the chain throws, so the stored
			// session does not outlive this request.
			lansatecSessionContextHolder.clearSession();
		}
	}
}
