package cn.lansatec.service.organization.common;

import java.util.UUID;

/**
 * 通用工具
 */
public class ToolUtil {

    /**
     * 生成去掉横线的 UUID，用作记录 id 与文件名
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
