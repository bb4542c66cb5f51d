/*
 * JPA entity for the result of one row in a batch import, tied to its batch by batchId.
 */
package cn.lansatec.service.organization.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 人员批量导入明细（每行一条） */
@Data
@Entity
@Table(name = "img_person_batch_detail")
public class ImgPersonBatchDetail {
    @Id
    private String id;
    private String businessId;
    private String batchId;
    private Integer rowNum;
    private String name;
    private Boolean success;
    private String reason;
    /**
     * May stay null for rows that did not produce a person.
     */
    private String personId;
}
