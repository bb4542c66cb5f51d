/*
 * Tests labels and their persons, label-name uniqueness within a business, the Excel exports, and
 * operation-log deletion. The exports are checked by fetching the generated file through the file
 * endpoint and reading its first sheet with POI. Other rows are checked directly through
 * repositories, because those endpoints do not expose them.
 */
package cn.lansatec.web.organization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import cn.lansatec.service.organization.dao.OperationLogRepository;
import cn.lansatec.service.organization.dao.PersonLabelRepository;
import cn.lansatec.service.organization.entity.OperationLog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.util.NestedServletException;

class LabelControllerTest extends AbstractControllerTest {
    @Autowired
    private PersonLabelRepository personLabelRepository;
    @Autowired
    private OperationLogRepository operationLogRepository;

    @Test
    void labels() throws Exception {
        String b = "lb1";
        String staff = ok(b, "/biology/label/add", Map.of("name", "员工"));
        String guest = ok(b, "/biology/label/add", Map.of("name", "访客"));
        ok(b, "/biology/label/edit", Map.of("id", guest, "name", "VIP"));
        // The two personsAdd calls overlap on p1; after p2 is removed, the detail lists p1 and p3
        // once each.
        ok(b, "/biology/label/personsAdd", Map.of("labelId", staff, "personIds", List.of("p1", "p2")));
        ok(b, "/biology/label/personsAdd", Map.of("labelId", staff, "personIds", List.of("p1", "p3")));
        ok(b, "/biology/label/personsDel", Map.of("labelId", staff, "personIds", List.of("p2")));
        // A personsDel without personIds does not return an error result: the exception reaches
        // MockMvc, which wraps it in a NestedServletException.
        assertThrows(NestedServletException.class, () -> call(b, "/biology/label/personsDel", Map.of("labelId", staff)));
        JSONObject detail = ok(b, "/biology/label/detail", Map.of("id", staff));
        assertEquals(List.of("p1", "p3"), detail.getJSONArray("personIds").toJavaList(String.class));
        JSONObject page = ok(b, "/biology/label/page", Map.of("name", "员"));
        assertEquals(1, page.getIntValue("totalRows"));
        assertEquals(2, page.getJSONArray("datas").getJSONObject(0).getIntValue("personCount"));
        JSONArray all = ok(b, "/h5/label/getAllLabels", Map.of());
        assertEquals(List.of("VIP", "员工"), all.stream().map(o -> ((JSONObject) o).getString("name")).sorted().toList());
        ok(b, "/biology/label/delete", Map.of("id", staff));
        // Deleting a label also removes its person links.
        assertEquals(List.of(), personLabelRepository.findByBusinessIdAndLabelId(b, staff));
        assertEquals("53014201", call(b, "/biology/label/detail", Map.of("id", staff)).getString("code"));
        // Business lb2 gets the same code for lb1's label as lb1 gets for a deleted one.
        assertEquals("53014201", call("lb2", "/biology/label/edit", Map.of("id", guest, "name", "x")).getString("code"));
    }

    @Test
    void labelNameUniqueInBusiness() throws Exception {
        String a = ok("ln1", "/biology/label/add", Map.of("name", "A"));
        String b = ok("ln1", "/biology/label/add", Map.of("name", "B"));
        ok("ln2", "/biology/label/add", Map.of("name", "A"));
        // The name A is free in ln2 but taken in ln1, both when adding and when renaming B;
        // renaming A to its own name is allowed.
        assertEquals("53014200", call("ln1", "/biology/label/add", Map.of("name", "A")).getString("code"));
        assertEquals("53014200", call("ln1", "/biology/label/edit", Map.of("id", b, "name", "A")).getString("code"));
        ok("ln1", "/biology/label/edit", Map.of("id", a, "name", "A"));
    }

    @Test
    void exports() throws Exception {
        String b = "ex1";
        // The person properties are initialised before a person is added with a phone property.
        ok(b, "/component/person/properties/init", "{}");
        ok(b, "/component/person/add", Map.of("name", "张三", "properties", Map.of("phone", "138")));
        ok(b, "/component/person/add", Map.of("name", "李四"));
        ok(b, "/component/organization/add", Map.of("name", "总部"));
        ok(b, "/biology/label/add", Map.of("name", "员工"));
        ok("ex2", "/biology/label/add", Map.of("name", "员工2"));
        // Export calls return a file id; row 0 of the sheet is the header, so row 1 is the first
        // record, with the name in cell 0 and the properties in cell 4 as "phone=138".
        Row row = sheet(ok(b, "/component/export/record/add", Map.of("name", "张"))).getRow(1);
        assertEquals("张三 phone=138", row.getCell(0).getStringCellValue() + " " + row.getCell(4).getStringCellValue());
        // getLastRowNum is zero-based, so 2 means a header and two persons.
        assertEquals(2, sheet(ok(b, "/component/export/record/add", Map.of())).getLastRowNum());
        assertEquals("总部", sheet(ok(b, "/component/export/org/add", Map.of())).getRow(1).getCell(1).getStringCellValue());
        // The businessId in the body is ignored: the single row is ex1's label 员工, not ex2's 员工2.
        Sheet labels = sheet(ok(b, "/component/export/label/add", Map.of("businessId", "ex2")));
        assertEquals(1, labels.getLastRowNum());
        assertEquals("员工", labels.getRow(1).getCell(0).getStringCellValue());
        Sheet empty = sheet(ok(b, "/component/export/label/add", Map.of("name", "无此标签")));
        // A filter that matches nothing still yields the header row, so getLastRowNum is 0.
        assertEquals(0, empty.getLastRowNum());
        assertEquals("标签名称", empty.getRow(0).getCell(0).getStringCellValue());
    }

    /**
     * Downloads the exported file by its id and opens the first sheet of the workbook.
     */
    private Sheet sheet(String fileId) throws Exception {
        byte[] bytes = mockMvc.perform(get("/file/imgByPath").param("path", fileId)).andReturn().getResponse().getContentAsByteArray();
        return new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
    }

    @Test
    void operationLogDelete() throws Exception {
        // ol1 asks to delete its own log and ol2's log; only its own is removed, and ol2's log
        // survives, as does ol1's log that was not named.
        OperationLog mine = log("ol1"), kept = log("ol1"), other = log("ol2");
        ok("ol1", "/operation/log/delete", Map.of("ids", List.of(mine.getId(), other.getId())));
        assertEquals(List.of(false, true, true),
                Stream.of(mine, kept, other).map(l -> operationLogRepository.existsById(l.getId())).toList());
    }

    private OperationLog log(String businessId) {
        OperationLog l = new OperationLog();
        // The id is the business id followed by System.nanoTime().
        l.setId(businessId + System.nanoTime());
        l.setBusinessId(businessId);
        return operationLogRepository.save(l);
    }
}
