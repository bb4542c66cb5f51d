/*
 * JPA entity linking a person to an image store, holding the extracted feature and the result of
 * adding the person.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Column;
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

    /**
     * Holds a CpImageStore id; the repository's page query joins ImgPerson through personId.
     */
    private String imageStoreId;

    private String personId;

    /** 引擎提取的特征（Base64） */
    @Column(length = 2000)
    private String feature;

    /** 1 入库成功 2 失败 */
    private Integer status;

    /** 失败原因 */
    private String reason;

    /**
     * Set when the row is created.
     */
    private Date createTime;
}
