package cn.lansatec.client.organization.personimg.param;

import lombok.Data;

/** 人员批量导入参数 */
@Data
public class BatchImportParam {
    /** 已上传的 xlsx 的路径（/file/fileupload 返回） */
    private String filePath;
    private String fileName;
}
