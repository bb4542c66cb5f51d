/*
 * Stands in for the account service's captcha: draws a random 4-character code into a PNG
 * and returns it, base64, with a new id.
 */
package cn.lansatec.client.account.verify.service;

import cn.lansatec.client.account.verify.result.AcCaptchaOutDTO;
import cn.lansatec.cloud.result.LansatecResult;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.RandomStringUtils;
import org.springframework.stereotype.Service;

@Service
public class AcCaptchaServiceStub implements AcCaptchaService {

    @Override
    public LansatecResult<AcCaptchaOutDTO> generateCaptcha() {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(RandomStringUtils.randomAlphanumeric(4), 15, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        AcCaptchaOutDTO dto = new AcCaptchaOutDTO();
        dto.setCaptchaId(UUID.randomUUID().toString());
        dto.setImage(Base64.getEncoder().encodeToString(out.toByteArray()));
        return LansatecResult.success(dto);
    }
}
