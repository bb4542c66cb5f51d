/* Stand-in for the face engine: the feature is the picture's 16x16 grey pixels, centred, of unit length. */
package cn.lansatec.client.aggregate.group.engine;

import cn.lansatec.cloud.exception.ServiceException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.springframework.stereotype.Component;

@Component
public class FaceEngine {

    public boolean isOnline() {
        return true;
    }

    /** 提取特征（Base64 编码的 float 数组）；图片无法识别或无有效内容时失败并给出原因 */
    public String extract(byte[] picture) throws ServiceException {
        BufferedImage src;
        try {
            src = ImageIO.read(new ByteArrayInputStream(picture));
        } catch (Exception e) {
            src = null;
        }
        if (src == null) {
            throw new ServiceException("53060432", "图片无法识别");
        }
        BufferedImage grey = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        grey.createGraphics().drawImage(src, 0, 0, 16, 16, null);
        float[] v = grey.getRaster().getPixels(0, 0, 16, 16, (float[]) null);
        double mean = 0, norm = 0;
        for (float f : v) {
            mean += f / v.length;
        }
        for (int i = 0; i < v.length; i++) {
            v[i] -= mean;
            norm += v[i] * v[i];
        }
        if (norm < 4 * v.length) {
            throw new ServiceException("53060433", "图片中没有可用的人脸内容");
        }
        ByteBuffer buf = ByteBuffer.allocate(v.length * 4);
        for (float f : v) {
            buf.putFloat((float) (f / Math.sqrt(norm)));
        }
        return Base64.getEncoder().encodeToString(buf.array());
    }

    /** 比对两个特征，得分 0~1，越大越相似 */
    public float compare(String feature1, String feature2) {
        ByteBuffer a = ByteBuffer.wrap(Base64.getDecoder().decode(feature1)), b = ByteBuffer.wrap(Base64.getDecoder().decode(feature2));
        double dot = 0;
        while (a.hasRemaining()) {
            dot += a.getFloat() * b.getFloat();
        }
        return (float) ((dot + 1) / 2);
    }
}
