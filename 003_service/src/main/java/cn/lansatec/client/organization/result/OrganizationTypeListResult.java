package cn.lansatec.client.organization.result;

import java.util.Date;

import lombok.Data;

@Data
public class OrganizationTypeListResult {
    private String id;
    private String name;
    private Date createTime;
}
