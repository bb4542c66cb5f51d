/*
 * Covers self-registration: settings configures a business, h5 endpoints submit and look up
 * registrations, and component endpoints review and page them. Each test uses its own business id,
 * while r0 is never configured and stands for a business without settings. The assertions trace
 * status 0 after submitting, 1 after agreeing and 2 after refusing, and agreeing creates a person
 * whose id the registration then carries. A test must call settings first, since registration
 * needs the required dept property and phone as the unique value.
 */
package cn.lansatec.web.organization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class RegistryControllerTest extends AbstractControllerTest {

    /**
     * Prefix shared by the review endpoints; edit, agree, refuse, page and the batch calls append
     * to it.
     */
    private static final String REG = "/component/person/register/";

    /** 公共属性 + 必填的“部门”；手机号唯一，证件号绑定账号 */
    private void settings(String b) throws Exception {
        ok(b, "/component/person/properties/init", "{}");
        // dept is required but not unique, which the missing-field test relies on.
        ok(b, "/component/person/properties/addorupdate",
                Map.of("name", "部门", "code", "dept", "type", "text", "required", true, "unique", false));
        // The h5 property list follows this registryProperties order, which puts 部门 at index 1;
        // phone is the only audited property and the unique key.
        ok(b, "/component/person/registry/save", Map.of("registryProperties", List.of("phone", "dept", "sex"),
                "auditProperties", List.of("phone"), "uniqueProperty", "phone", "bindProperty", "idCard", "orgId", "o1"));
    }

    /**
     * Submits with dept d1 so the required field is met; the returned value serves as the
     * registration id.
     */
    private String add(String b, String name, String phone) throws Exception {
        return ok(b, "/h5/person/register/add",
                Map.of("name", name, "properties", Map.of("phone", phone, "dept", "d1")));
    }

    /**
     * Looks up a registration by its phone, the configured unique value.
     */
    private JSONObject check(String b, String phone) throws Exception {
        return ok(b, "/h5/person/register/userCheck", Map.of("uniqueValue", phone));
    }

    @Test
    void settingsAnswerEveryPropertyEndpoint() throws Exception {
        settings("r1");
        JSONObject detail = ok("r1", "/component/person/registry/detail", "{}");
        assertEquals("o1", detail.getString("orgId"));
        // JSONArray is a List, so equality compares the elements in order.
        assertEquals(List.of("phone", "dept", "sex"), detail.getJSONArray("registryProperties"));
        JSONArray list = ok("r1", "/h5/person/registry/properties/list", "{}");
        assertEquals("部门", list.getJSONObject(1).getString("name"));
        assertEquals(3, list.size());
        assertEquals(1, this.<JSONArray>ok("r1", "/component/person/registry/audit/properties/list", "{}").size());
        assertEquals("phone", this.<JSONObject>ok("r1", "/h5/person/registry/properties/getunique", "{}").getString("code"));
        assertEquals("idCard", this.<JSONObject>ok("r1", "/component/person/registry/properties/getbindproperty", "{}")
                .getString("code"));
        // r0 has no registry settings, so the property list fails with 53060540.
        assertEquals("53060540", call("r0", "/component/person/registry/properties/list", "{}").getString("code"));
    }

    @Test
    void registerEditAgreeRefuseAndCheck() throws Exception {
        settings("r2");
        String a = add("r2", "张三", "111");
        String c = add("r2", "李四", "222");
        // A phone that was never registered reports registered as false.
        assertEquals(false, check("r2", "333").getBoolean("registered"));
        ok("r2", REG + "edit", Map.of("id", a, "name", "张三丰", "properties", Map.of("phone", "111", "dept", "d2")));
        // Agreeing returns the id of the person created from the edited registration, which is
        // checked below by name and dept.
        String personId = ok("r2", REG + "agree", Map.of("id", a));
        // refuse takes the id as a query parameter instead of in the body.
        ok("r2", REG + "refuse?id=" + c, "{}");
        assertEquals(1, check("r2", "111").getIntValue("status"));
        assertEquals(2, check("r2", "222").getIntValue("status"));
        JSONObject got = ok("r2", REG + "checkById", Map.of("id", a));
        assertEquals(personId, got.getString("personId"));
        assertEquals("d2", got.getJSONObject("properties").getString("dept"));
        JSONObject person = ok("r2", "/component/person/detail", Map.of("id", personId));
        assertEquals("张三丰", person.getString("name"));
        // Status 2 with the partial name 李 matches only the refused registration.
        JSONObject page = ok("r2", REG + "page", Map.of("status", 2, "name", "李"));
        assertEquals(1, page.getIntValue("totalRows"));
        assertEquals(c, page.getJSONArray("datas").getJSONObject(0).getString("id"));
        // r0 holds no registrations, so its page total is 0.
        assertEquals(0, this.<JSONObject>ok("r0", REG + "page", "{}").getIntValue("totalRows"));
    }

    @Test
    void batchWithUnknownIdChangesNothing() throws Exception {
        settings("r3");
        String a = add("r3", "甲", "1");
        String c = add("r3", "乙", "2");
        // An unknown id x fails each batch with 53060543, and status 0 afterwards shows that a was
        // left untouched.
        assertEquals("53060543", call("r3", REG + "batchAgree", Map.of("ids", List.of(a, "x"))).getString("code"));
        assertEquals("53060543", call("r3", REG + "batchRefuse", Map.of("ids", List.of(a, "x"))).getString("code"));
        assertEquals(0, check("r3", "1").getIntValue("status"));
        ok("r3", REG + "batchAgree", Map.of("ids", List.of(a)));
        ok("r3", REG + "batchRefuse", Map.of("ids", List.of(c)));
        assertEquals(1, check("r3", "1").getIntValue("status"));
        assertEquals(2, check("r3", "2").getIntValue("status"));
    }

    @Test
    void rulesOfRegistrationAndReview() throws Exception {
        settings("r4");
        // Leaving out the required dept fails with 53060541, and the message names the field.
        JSONObject missing = call("r4", "/h5/person/register/add", Map.of("name", "丙", "properties", Map.of("phone", "9")));
        assertEquals("53060541", missing.getString("code"));
        assertTrue(missing.getString("message").contains("部门"));
        String a = add("r4", "丙", "9");
        // Phone 9 is already registered and phone is unique, so a second registration fails with
        // 53060542.
        assertEquals("53060542", call("r4", "/h5/person/register/add",
                Map.of("name", "丁", "properties", Map.of("phone", "9", "dept", "d"))).getString("code"));
        ok("r4", REG + "refuse?id=" + a, "{}");
        // Once refused, a registration can be neither agreed nor edited; both give 53060545.
        assertEquals("53060545", call("r4", REG + "agree", Map.of("id", a)).getString("code"));
        assertEquals("53060545", call("r4", REG + "edit", Map.of("id", a, "name", "丙")).getString("code"));
    }

    @Test
    void qrCodeAndCaptcha() throws Exception {
        JSONObject url = JSON.parseObject(mockMvc.perform(get("/component/qrcode/geturl").header("businessId", "r5"))
                .andReturn().getResponse().getContentAsString());
        // The QR code URL ends with the business id from the header as its last value.
        assertTrue(url.getString("data").endsWith("=r5"));
        JSONObject captcha = JSON.parseObject(mockMvc.perform(get("/h5/captcha/generate"))
                .andReturn().getResponse().getContentAsString()).getJSONObject("data");
        byte[] png = Base64.getDecoder().decode(captcha.getString("image"));
        // ImageIO.read returns null for data it cannot read, so a non-null result means the
        // captcha image decodes.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(png)));
        assertNotNull(captcha.getString("captchaId"));
    }
}
