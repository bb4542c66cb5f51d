package cn.lansatec.service.organization.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 人员
 */
@Data
@Entity
@Table(name = "img_person")
public class ImgPerson {

    @Id
    private String id;

    private String businessId;

    private String name;

    /** 人员照片的存储路径（/file/imgByPath 的 path） */
    private String imagePath;

    private Date createTime;
}
