/*
 * JPA entity summarising one imported file: the total row count and how many rows succeeded or
 * failed.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 人员批量导入记录 */
@Data
@Entity
@Table(name = "img_person_batch")
public class ImgPersonBatch {
    @Id
    private String id;
    private String businessId;
    private String fileName;
    /**
     * The boxed counts stay null until they are set.
     */
    private Integer total;
    private Integer successCount;
    private Integer failCount;
    private Date createTime;
}
