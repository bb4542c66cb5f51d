/*
 * Drives the person, property, account, file and batch import endpoints through MockMvc, mostly
 * via the inherited ok and call helpers, whose first argument is the business id. Each test uses
 * its own business id, and the empty list under p2 shows that persons are scoped per business, so
 * one test's counts don't see another's data. Within a test the steps run in order:
 * properties/init comes before any person is added, and later assertions rely on state built by
 * earlier calls. Raw multipart and GET requests go through send, which always uses business pf.
 */
package cn.lansatec.web.organization;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class PersonControllerTest extends AbstractControllerTest {

    /**
     * Sets the businessId header to pf, performs the request and parses the whole response body,
     * so callers can read either the code or the data field.
     */
    private JSONObject send(MockHttpServletRequestBuilder req) throws Exception {
        return JSON.parseObject(mockMvc.perform(req.header("businessId", "pf")).andReturn().getResponse()
                .getContentAsString());
    }

    /**
     * Adds a person to org o1 and returns the value of ok, which the tests use as the new id;
     * Map.of throws on null values, so props must be non-null, and an empty map means no
     * properties.
     */
    private String add(String biz, String name, Map<String, String> props) throws Exception {
        return ok(biz, "/component/person/add", Map.of("name", name, "properties", props, "orgIds", List.of("o1")));
    }

    @Test
    void personsAddFindEditDeleteWithPropertyRules() throws Exception {
        // Init must come first so that properties exist; the next call adds the required property
        // with code no.
        ok("p1", "/component/person/properties/init", "{}");
        ok("p1", "/component/person/properties/addorupdate", Map.of("name", "工号", "code", "no", "required", true));
        String a = add("p1", "张三", Map.of("no", "1", "phone", "138"));
        add("p1", "李四", Map.of("no", "2"));
        // Omitting the required no property is expected to fail with 53014013.
        assertEquals("53014013", call("p1", "/component/person/add", Map.of("name", "王五", "properties", Map.of()))
                .getString("code"));
        // Here no is new, but phone 138 already belongs to the first person, so the expected
        // 53014014 comes from the phone value alone.
        assertEquals("53014014", call("p1", "/component/person/add",
                Map.of("name", "王五", "properties", Map.of("no", "3", "phone", "138"))).getString("code"));
        // With rowsOfPage 1, totalRows still counts both persons in o1, while datas holds a single
        // row.
        JSONObject page = ok("p1", "/component/person/page", Map.of("orgId", "o1", "rowsOfPage", 1));
        assertEquals(2, page.getIntValue("totalRows"));
        assertEquals(1, page.getJSONArray("datas").size());
        // An exact match on phone 138 finds only the first person.
        JSONArray found = ok("p1", "/component/person/list", Map.of("propertyCode", "phone", "propertyValue", "138"));
        assertEquals(a, found.getJSONObject(0).getString("id"));
        assertEquals(1, this.<JSONArray>ok("p1", "/component/person/uniqueCheck",
                Map.of("propertyCode", "phone", "propertyValue", "138")).size());
        // editsync sends no properties, yet the detail below still shows phone 138, so omitted
        // fields stay as they were.
        ok("p1", "/component/person/editsync", Map.of("id", a, "name", "张三丰", "labelIds", List.of("l1")));
        JSONObject detail = ok("p1", "/component/person/detail", Map.of("id", a));
        assertEquals("张三丰", detail.getString("name"));
        assertEquals("138", detail.getJSONObject("properties").getString("phone"));
        // labels is a map keyed by label id, hence containsKey.
        assertTrue(detail.getJSONObject("labels").containsKey("l1"));
        // p2 never added anyone, so an empty list shows that lists are limited to the caller's
        // business.
        assertEquals(0, this.<JSONArray>ok("p2", "/component/person/listPerson", "{}").size());
        ok("p1", "/component/person/delete", Map.of("personIds", List.of(a)));
        // After the first person is deleted, only the second remains in o1.
        assertEquals(1, this.<JSONArray>ok("p1", "/component/person/list", Map.of("orgId", "o1")).size());
    }

    @Test
    void accountsBindOnlyPersonsWithPhone() throws Exception {
        ok("a1", "/component/person/properties/init", "{}");
        String a = add("a1", "甲", Map.of("phone", "139"));
        String b = add("a1", "乙", Map.of());
        // One person without a phone makes the whole call fail with 53014016; the next call binds
        // the person with a phone on its own.
        assertEquals("53014016", call("a1", "/component/person/account/bind", Map.of("personIds", List.of(a, b)))
                .getString("code"));
        ok("a1", "/component/person/account/bind", Map.of("personIds", List.of(a)));
        JSONArray check = ok("a1", "/component/person/account/check", Map.of("personIds", List.of(a, b)));
        // The order of the check results isn't assumed, so the entry for a is picked by its
        // personId.
        JSONObject ca = check.getJSONObject(a.equals(check.getJSONObject(0).getString("personId")) ? 0 : 1);
        assertTrue(ca.getBooleanValue("bound"));
        // The bound account equals the phone value 139.
        assertEquals("139", ca.getString("account"));
        ok("a1", "/component/person/account/unbind", Map.of("personIds", List.of(a)));
        assertFalse(this.<JSONArray>ok("a1", "/component/person/account/check", Map.of("personIds", List.of(a)))
                .getJSONObject(0).getBooleanValue("bound"));
    }

    @Test
    void propertiesInitOnceAndCodesUnique() throws Exception {
        ok("pp1", "/component/person/properties/init", "{}");
        // A second init must also succeed, and the list below still has exactly 3 entries, so init
        // does not duplicate its defaults.
        ok("pp1", "/component/person/properties/init", "{}");
        // The code phone already exists after init, so reusing it as a code gives 53004115.
        assertEquals("53004115", call("pp1", "/component/person/properties/addorupdate",
                Map.of("name", "x", "code", "phone")).getString("code"));
        // Calling as pp2 for pp1's properties gives 53004112.
        assertEquals("53004112", call("pp2", "/component/person/properties/list", Map.of("businessId", "pp1")).getString("code"));
        JSONArray list = this.<JSONObject>ok("pp1", "/component/person/properties/list", Map.of("businessId", "pp1"))
                .getJSONArray("properties");
        assertEquals(3, list.size());
        ok("pp1", "/component/person/properties/addorupdate", Map.of("id", list.getJSONObject(2).getString("id"),
                "name", "性别2"));
        // With an empty body the list falls back to the caller's business, and index 2 still holds
        // the renamed entry.
        assertEquals("性别2", this.<JSONObject>ok("pp1", "/component/person/properties/list", "{}")
                .getJSONArray("properties").getJSONObject(2).getString("name"));
    }

    @Test
    void filesUploadReadBackAndCompress() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 2000x1000 RGB image, encoded as PNG, serves as the upload data.
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", png);
        String path = send(multipart("/file/imgupload").param("img", Base64.getEncoder().encodeToString(png.toByteArray())))
                .getString("data");
        // Reading back by the returned path gives exactly the uploaded bytes.
        assertArrayEquals(png.toByteArray(), mockMvc.perform(get("/file/imgByPath").param("path", path))
                .andReturn().getResponse().getContentAsByteArray());
        assertEquals("53060544", send(multipart("/file/imgupload").param("img", "")).getString("code"));
        // A payload of 4 * 1024 * 1024 = 4194304 zero bytes, above ImageStoreConstants.MAX_FILE of
        // 3145728, is expected to fail with 53060428.
        assertEquals("53060428", send(multipart("/file/imgupload").param("img",
                Base64.getEncoder().encodeToString(new byte[4 * 1024 * 1024]))).getString("code"));
        String small = send(multipart("/file/fileUploadCompress").file(new MockMultipartFile("file", "a.png", null,
                png.toByteArray()))).getString("data");
        byte[] jpg = mockMvc.perform(get("/file/imgByPath").param("path", small)).andReturn().getResponse()
                .getContentAsByteArray();
        // The 2000-pixel-wide upload comes back 1080 pixels wide.
        assertEquals(1080, ImageIO.read(new ByteArrayInputStream(jpg)).getWidth());
        assertEquals("53060429", send(multipart("/file/fileUploadCompress").file(new MockMultipartFile("file",
                "a.txt", null, "text".getBytes()))).getString("code"));
    }

    @Test
    void templateImportRecordsSuccessesAndFailures() throws Exception {
        ok("pf", "/component/person/properties/init", "{}");
        byte[] template = mockMvc.perform(post("/component/person/upload/template").header("businessId", "pf"))
                .andReturn().getResponse().getContentAsByteArray();
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            Sheet sheet = wb.getSheetAt(0);
            // With init done, the third template column is the phone header.
            assertEquals("手机号", sheet.getRow(0).getCell(2).getStringCellValue());
            // The first two rows share phone 150, so the second fails. Data starts at sheet index
            // 1 under the header, so that row sits at index 2, and its rowNum of 3 counts rows
            // from 1.
            String[][] rows = {{"赵", "1", "150"}, {"钱", "2", "150"}, {"孙", "3", "151"}};
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i + 1);
                for (int c = 0; c < 3; c++) {
                    row.createCell(c).setCellValue(rows[i][c]);
                }
            }
            wb.write(xlsx);
        }
        String file = send(multipart("/file/fileupload").file(new MockMultipartFile("file", "p.xlsx", null,
                xlsx.toByteArray()))).getString("data");
        ok("pf", "/component/batch/person/add", Map.of("filePath", file, "fileName", "p.xlsx"));
        // Only the two rows that passed became persons.
        assertEquals(2, this.<JSONArray>ok("pf", "/component/person/list", "{}").size());
        JSONObject batch = this.<JSONObject>ok("pf", "/component/batch/person/page", "{}").getJSONArray("datas")
                .getJSONObject(0);
        assertEquals(2, batch.getIntValue("successCount"));
        assertEquals(1, batch.getIntValue("failCount"));
        JSONObject failed = this.<JSONObject>ok("pf", "/component/batch/person/detail",
                Map.of("batchId", batch.getString("id"), "success", false)).getJSONArray("datas").getJSONObject(0);
        assertEquals(3, failed.getIntValue("rowNum"));
        assertTrue(failed.getString("reason").contains("手机号"));
        // A file path that doesn't exist gives 53014018.
        assertEquals("53014018", call("pf", "/component/person/upload/batchImport", Map.of("filePath", "nope"))
                .getString("code"));
    }

    @Test
    void engineOnlineAndSwitchSaved() throws Exception {
        assertTrue(this.<JSONObject>ok("e1", "/component/person/properties/switch/engineStatus", "{}")
                .getBooleanValue("online"));
        // The switch reads false before any saveParam for e1, then true after saving.
        assertFalse(this.<JSONObject>ok("e1", "/component/person/properties/switch/getParam", "{}")
                .getBooleanValue("enable"));
        ok("e1", "/component/person/properties/switch/saveParam", Map.of("enable", true));
        assertTrue(this.<JSONObject>ok("e1", "/component/person/properties/switch/getParam", "{}")
                .getBooleanValue("enable"));
    }
}
