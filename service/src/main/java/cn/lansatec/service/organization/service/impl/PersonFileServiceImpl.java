/*
 * Stores uploaded files as flat files under a configured directory and reads them back by name.
 * Both image uploads go through read, which rejects empty uploads and can pass the bytes through
 * the OpenCvUtils bean, then get a name from ToolUtil.generateUUID and are handed to upload to be
 * written. get resolves a name against the same directory and returns the bytes. Write errors in
 * upload and every lookup failure in get come back as failure results, while problems found in
 * read are thrown as ServiceException.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.service.PersonFileService;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.service.organization.common.OpenCvUtils;
import cn.lansatec.service.organization.common.ToolUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/** 文件存于 organization.file.dir 下，路径即文件名 */
@Service
public class PersonFileServiceImpl implements PersonFileService {

    /**
     * Spring converts the property string to a Path, and a relative value resolves against the
     * process working directory.
     */
    @Value("${organization.file.dir}")
    private Path dir;
    @Autowired
    private OpenCvUtils openCvUtils;

    @Override
    public LansatecResult<String> upload(String fileName, byte[] bytes) {
        try {
            // createDirectories returns dir itself and does nothing if it already exists, so the
            // first upload creates the folder. Files.write with no options creates or truncates,
            // so an existing file of the same name is overwritten.
            Files.write(Files.createDirectories(dir).resolve(fileName), bytes);
            return LansatecResult.success(fileName);
        } catch (IOException e) {
            return LansatecResult.fail("80014013", "文件上传失败");
        }
    }

    @Override
    public LansatecResult<String> uploadImage(MultipartFile file) throws ServiceException {
        // getExtension gives "" when the original name has no dot, so "a.png" becomes "<uuid>.png"
        // and "photo" becomes "<uuid>" with no trailing dot.
        String ext = FilenameUtils.getExtension(file.getOriginalFilename());
        return upload(ToolUtil.generateUUID() + (ext.isEmpty() ? "" : "." + ext), read(file, false));
    }

    @Override
    public LansatecResult<String> uploadCompressImage2(MultipartFile file) throws ServiceException {
        // The stored name always ends in .jpg, whatever the uploaded name was.
        return upload(ToolUtil.generateUUID() + ".jpg", read(file, true));
    }

    @Override
    public LansatecResult<byte[]> get(String path) {
        // Both paths are normalized so ".." steps are resolved before the prefix check. For
        // example, with root /app/files, "../x" becomes /app/x, which fails startsWith.
        // Path.startsWith compares whole name elements, so /app/files2 does not count as inside
        // /app/files.
        Path root = dir.toAbsolutePath().normalize();
        Path file = root.resolve(path).normalize();
        try {
            // An empty path resolves to the root itself, which is a directory, so it fails
            // isRegularFile and is reported as missing.
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                return LansatecResult.success(Files.readAllBytes(file));
            }
        } catch (IOException e) {
            // 按文件不存在处理
        }
        // An out-of-root path, a missing or non-regular file and a read error all end here with
        // the same code.
        return LansatecResult.fail("53060430", "文件不存在");
    }

    /**
     * The emptiness check runs first, so a zero-byte upload is rejected before any compression. A
     * null array is reported as not an image, and an I/O error reuses upload's failure code but is
     * thrown rather than returned.
     */
    private byte[] read(MultipartFile file, boolean compress) throws ServiceException {
        if (file.isEmpty()) {
            throw new ServiceException("53060544", "上传文件不能为空");
        }
        try {
            byte[] bytes = compress ? openCvUtils.compress(file.getBytes()) : file.getBytes();
            if (bytes == null) {
                throw new ServiceException("53060429", "上传文件不是图片");
            }
            return bytes;
        } catch (IOException e) {
            throw new ServiceException("80014013", "文件上传失败");
        }
    }
}
