/*
 * Code and message pairs for export task failures; the single constant carries code 53015300.
 */
package cn.lansatec.client.organization.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 导出任务状态码 */
@Getter
@AllArgsConstructor
public enum CommonExportStateCodeEnum {
    EXPORT_TASK_FAILURE("53015300", "导出任务添加失败");

    private final String code;
    private final String message;
}
