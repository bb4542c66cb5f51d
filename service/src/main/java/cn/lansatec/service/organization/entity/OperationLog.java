/*
 * JPA entity for operation logs, mapped to operation_log and holding only an id and its business.
 */
package cn.lansatec.service.organization.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 操作日志 */
@Data
@Entity
@Table(name = "operation_log")
public class OperationLog {
    @Id
    private String id;
    private String businessId;
}
