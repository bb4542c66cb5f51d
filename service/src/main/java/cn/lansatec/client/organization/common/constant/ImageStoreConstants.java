package cn.lansatec.client.organization.common.constant;

/** 图库相关常量 */
public class ImageStoreConstants {

    /** 上传图片的大小上限（字节） */
    public static final int MAX_FILE = 3 * 1024 * 1024;
}
