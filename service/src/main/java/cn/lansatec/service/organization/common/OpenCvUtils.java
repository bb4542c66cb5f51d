/*
 * Shrinks an image so that its longer side is at most MAX_SIDE pixels, then re-encodes it as JPEG
 * using ImageIO and Java2D. The bean keeps no state between calls, so a single instance can serve
 * any caller.
 */
package cn.lansatec.service.organization.common;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.springframework.stereotype.Component;

/** 图片压缩：长边缩到 MAX_SIDE 以内并重新编码为 jpg（Java 自带图像类） */
@Component
public class OpenCvUtils {

    private static final int MAX_SIDE = 1080;

    /** 不是图片时返回 null */
    public byte[] compress(byte[] src) throws IOException {
        // ImageIO.read returns null when no installed reader recognises the bytes, and that is how
        // input that is not an image is told apart.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(src));
        if (img == null) {
            return null;
        }
        // The scale is capped at 1, so small images are never enlarged. For a 4000x3000 image it
        // is 1080/4000 = 0.27, which gives 1080x810.
        double scale = Math.min(1d, (double) MAX_SIDE / Math.max(img.getWidth(), img.getHeight()));
        // Truncating a very thin image could give a side of 0, so each side is held to at least 1
        // pixel.
        int w = Math.max(1, (int) (img.getWidth() * scale)), h = Math.max(1, (int) (img.getHeight() * scale));
        // The RGB target has no alpha channel, which JPEG cannot store.
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bos);
        return bos.toByteArray();
    }
}
