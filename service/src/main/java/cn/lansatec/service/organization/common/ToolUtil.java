/*
 * Static helpers that generate hyphen-free UUID ids and read the current business id from the
 * session.
 */
package cn.lansatec.service.organization.common;

import cn.lansatec.cloud.context.LansatecSessionContextHolder;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * 通用工具
 */
public class ToolUtil {

    /**
     * 生成去掉横线的 UUID，用作记录 id 与文件名
     */
    public static String generateUUID() {
        // The 36-character UUID string loses its 4 hyphens, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 未传上下文的调用取当前请求的业务id，请求未带时为 default
     */
    public static String businessId(LansatecSessionContextHolder holder) {
        // A blank or null companyId falls back to "default".
        return StringUtils.defaultIfBlank(holder.getSession().getCompany().getCompanyId(), "default");
    }
}
