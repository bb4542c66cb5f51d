/*
 * Input for creating a person, with a photo path, property values keyed by code, and the
 * organization and label ids to attach.
 */
package cn.lansatec.client.organization.personimg.param;

import java.util.List;
import java.util.Map;

import lombok.Data;

/** 人员新增参数 */
@Data
public class AddImgPersonParam {
    private String name;
    /** 照片路径（文件上传返回的 path） */
    private String imagePath;
    /** 人员属性值，属性 code -> 值 */
    private Map<String, String> properties;
    private List<String> orgIds;
    private List<String> labelIds;
}
