package cn.lansatec.web.organization;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.lansatec.cloud.result.LansatecResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Posts JSON to the real controllers, as a caller of the given business, and reads the result.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class AbstractControllerTest {

    @Autowired
    protected MockMvc mockMvc;

    /** Posts the body (an object or a JSON string) and returns the whole LansatecResult as JSON. */
    protected JSONObject call(String businessId, String url, Object body) throws Exception {
        String json = body instanceof String ? (String) body : JSON.toJSONString(body);
        String answer = mockMvc.perform(post(url).header("businessId", businessId)
                        .contentType(MediaType.APPLICATION_JSON).content(json))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(answer);
    }

    /** Posts the body, checks that the result is a success and returns its data. */
    protected <T> T ok(String businessId, String url, Object body) throws Exception {
        JSONObject result = call(businessId, url, body);
        if (!LansatecResult.SUCCESS_CODE.equals(result.getString("code"))) {
            throw new AssertionError(url + " failed: " + result);
        }
        @SuppressWarnings("unchecked")
        T data = (T) result.get("data");
        return data;
    }
}
