/*
 * JPA entity recording one device response per row, listed by business with optional device and
 * store filters.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设备同步记录（设备每次请求的应答）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
public class DevicePersonSyncLog {
    @Id
    private String id;
    private String businessId;
    private String deviceId;
    private String imageStoreId;
    private String personId;
    /**
     * Stored as given, alongside the success flag and reason.
     */
    private String requestCode;
    private boolean success;
    private String reason;
    private Date createTime;
}
