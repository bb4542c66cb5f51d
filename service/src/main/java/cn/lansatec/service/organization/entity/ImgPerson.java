/*
 * JPA entity for a person. Custom property values live in the img_person_value table, one row per
 * code in a val column, and load eagerly with the person.
 */
package cn.lansatec.service.organization.entity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.*;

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

    /** 人员属性值：属性 code -> 值 */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "img_person_value")
    @MapKeyColumn(name = "code")
    @Column(name = "val")
    private Map<String, String> properties = new HashMap<>();

    /** 绑定的平台账号（手机号），未绑定为 null */
    private String account;

    private Date createTime;
}
