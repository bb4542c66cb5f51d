package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 图库中的人员（含引擎提取的特征）
 */
@Data
@Entity
@Table(name = "cp_image_store_person")
public class CpImageStorePerson {

    @Id
    private String id;

    private String businessId;

    private String imageStoreId;

    private String personId;

    private Date createTime;
}
