/*
 * Identifies the single person whose detail is requested, by id.
 */
package cn.lansatec.client.organization.personimg.param;

import lombok.Data;

/** 人员详情参数 */
@Data
public class DetailImgPersonParam {
    private String id;
}
