/*
 * Person filters combining name, organization, label, one exact property code and value pair, or
 * explicit person ids, with paging; the tests find a person by phone value 138.
 */
package cn.lansatec.client.organization.personimg.param;

import java.util.List;

import lombok.Data;

/** 人员查询参数 */
@Data
public class QueryImgPersonParam {
    private Integer currentPage;
    private Integer rowsOfPage;
    private String businessId;
    /** 姓名（模糊） */
    private String name;
    private String orgId;
    private String labelId;
    /** 属性 code 与值（精确） */
    private String propertyCode;
    private String propertyValue;
    private List<String> personIds;
}
