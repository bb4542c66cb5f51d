/*
 * Stand-in for the face engine (feature extraction and comparison): the feature is the picture's
 * 16x16 grey pixels, centred and normalised, so the same picture matches itself and others score lower.
 */
package cn.lansatec.client.aggregate.group.engine;

import cn.lansatec.cloud.exception.ServiceException;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.springframework.stereotype.Component;

@Component
public class FaceEngine {

    private static final int SIDE = 16;

    public boolean isOnline() {
        return true;
    }

    /** 提取特征（Base64 编码的 float 数组），图片无法识别或无有效内容时失败并给出原因 */
    public String extract(byte[] picture) throws ServiceException {
        BufferedImage src = null;
        try {
            src = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        } catch (Exception e) {
            // 无法解析，按下面的失败处理
        }
        if (src == null) {
            throw new ServiceException("53060432", "图片无法识别");
        }
        BufferedImage grey = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = grey.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, SIDE, SIDE, null);
        g.dispose();
        float[] v = new float[SIDE * SIDE];
        double mean = 0, norm = 0;
        for (int i = 0; i < v.length; i++) {
            v[i] = grey.getRaster().getSample(i % SIDE, i / SIDE, 0);
            mean += v[i] / v.length;
        }
        for (int i = 0; i < v.length; i++) {
            v[i] -= mean;
            norm += v[i] * v[i];
        }
        if (Math.sqrt(norm / v.length) < 2) {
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
        ByteBuffer a = ByteBuffer.wrap(Base64.getDecoder().decode(feature1));
        ByteBuffer b = ByteBuffer.wrap(Base64.getDecoder().decode(feature2));
        double dot = 0;
        while (a.hasRemaining() && b.hasRemaining()) {
            dot += a.getFloat() * b.getFloat();
        }
        return (float) ((dot + 1) / 2);
    }
}
