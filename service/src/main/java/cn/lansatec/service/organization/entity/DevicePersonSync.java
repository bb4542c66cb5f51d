/*
 * JPA entity for one person's sync task on one device and one store. queue resets status to 0 and
 * clears reason each time the task is queued again.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设备人员同步任务（设备、图库、人员各一条）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
public class DevicePersonSync {
    @Id
    private String id;
    private String businessId;
    private String deviceId;
    private String imageStoreId;
    private String personId;
    /** 0 待同步 1 成功 2 失败 */
    private int status;
    private String reason;
    /**
     * queue updates this on every re-queue, so it records when the task was last reset to pending.
     */
    private Date updateTime;
}
