/*
 * Label page row with id, name, person count and creation time as java.util.Date.
 */
package cn.lansatec.client.organization.result;

import java.util.Date;

import lombok.Data;

@Data
public class PageLabelResult {
    private String id;
    private String name;
    private long personCount;
    private Date createTime;
}
