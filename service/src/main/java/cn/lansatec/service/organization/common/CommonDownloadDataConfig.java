/*
 * Binds the settings under the common.download prefix into a Spring bean, and the Lombok setters
 * let the binder fill both fields.
 */
package cn.lansatec.service.organization.common;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/** 导出设置（common.download.*） */
@Data
@Component
@ConfigurationProperties(prefix = "common.download")
public class CommonDownloadDataConfig {
    private String filePrefix;
    /**
     * If the property is not configured, this stays at the int default of 0.
     */
    private int maxRows;
}
