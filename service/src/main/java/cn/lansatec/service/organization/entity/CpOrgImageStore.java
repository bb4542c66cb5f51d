/*
 * JPA entity linking an organization to an image store within a business; its rows are removed by
 * organization, or by organization and store.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 机构与图库关联
 */
@Data
@Entity
@Table(name = "cp_org_image_store")
public class CpOrgImageStore {

    @Id
    private String id;

    private String businessId;

    private String orgId;

    private String imageStoreId;

    private Date createTime;
}
