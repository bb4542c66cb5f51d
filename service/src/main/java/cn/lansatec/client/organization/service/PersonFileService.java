/*
 * The byte-array upload takes a file name. The multipart uploads take Spring's MultipartFile and
 * may throw ServiceException. get returns the raw bytes for a path.
 */
package cn.lansatec.client.organization.service;

import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;

import org.springframework.web.multipart.MultipartFile;

/** 人员文件存储，返回的路径供 get 与 /file/imgByPath 使用 */
public interface PersonFileService {

    LansatecResult<String> upload(String fileName, byte[] bytes);

    LansatecResult<String> uploadImage(MultipartFile file) throws ServiceException;

    /** 压缩后保存 */
    LansatecResult<String> uploadCompressImage2(MultipartFile file) throws ServiceException;

    LansatecResult<byte[]> get(String path);
}
