/*
 * JPA entity for an image store, mapped to cp_image_store and scoped to one business; Lombok
 * generates the accessors and equals.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 图库
 */
@Data
@Entity
@Table(name = "cp_image_store")
public class CpImageStore {

    @Id
    private String id;

    private String businessId;

    private String name;

    private Date createTime;
}
