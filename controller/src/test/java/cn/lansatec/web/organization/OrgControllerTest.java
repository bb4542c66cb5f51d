/*
 * Tests organizations, units, organization types and area types, including the rule that one
 * business cannot read or change another's rows. Most steps use add to get the new id from the
 * data and code to read the error code of a refused call. The persons test seeds a person straight
 * into the repository and counts the links through a second repository.
 */
package cn.lansatec.web.organization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.lansatec.service.organization.dao.ImgPersonRepository;
import cn.lansatec.service.organization.dao.PersonOrgRepository;
import cn.lansatec.service.organization.entity.ImgPerson;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** 机构、单位、机构类别、区域类型 */
class OrgControllerTest extends AbstractControllerTest {
    /**
     * ORG ends with a slash, so action names are appended directly.
     */
    private static final String ORG = "/component/organization/";

    @Autowired
    private ImgPersonRepository personRepository;
    @Autowired
    private PersonOrgRepository personOrgRepository;

    private String add(String b, String url, Object body) throws Exception {
        return ok(b, url, body);
    }

    private String code(String b, String url, Object body) throws Exception {
        return call(b, url, body).getString("code");
    }

    @Test
    void organizationsFormATreeThatOnlyTheirBusinessSees() throws Exception {
        // Builds the three-level chain root, mid, leaf; the tree nests leaf two levels under the
        // root.
        String root = add("o1", ORG + "add", Map.of("name", "总部"));
        String mid = add("o1", ORG + "add", Map.of("name", "分部", "parentId", root));
        String leaf = add("o1", ORG + "add", Map.of("name", "小组", "parentId", mid));
        JSONArray tree = ok("o1", ORG + "tree", Map.of());
        assertEquals(leaf, tree.getJSONObject(0).getJSONArray("children").getJSONObject(0)
                .getJSONArray("children").getJSONObject(0).getString("id"));
        // The h5 tree must equal the component tree.
        assertEquals(tree, ok("o1", "/h5/organization/tree", Map.of()));
        JSONArray next = ok("o1", ORG + "getNextTree", Map.of("parentId", root));
        assertEquals(true, next.getJSONObject(0).getBoolean("hasChildren"));
        // Disabling mid makes it the first result when listing with status 0.
        ok("o1", ORG + "disable", Map.of("id", mid));
        ok("o1", ORG + "edit", Map.of("id", leaf, "name", "新小组"));
        JSONObject detail = ok("o1", ORG + "detail", Map.of("id", leaf));
        assertEquals("新小组", detail.getString("name"));
        JSONArray disabled = ok("o1", ORG + "list", Map.of("status", 0));
        assertEquals(mid, disabled.getJSONObject(0).getString("id"));
        JSONObject page = ok("o1", ORG + "page", Map.of("name", "小组", "currentPage", 1, "rowsOfPage", 10));
        assertEquals(1, page.getIntValue("totalRows"));
        // Deleting root, which still has mid under it, is refused; deleting mid and leaf together
        // succeeds and removes leaf's store link.
        assertEquals("53003309", code("o1", ORG + "batch/delete", Map.of("ids", List.of(root))));
        ok("o1", "/component/org/imagestore/add", Map.of("orgId", leaf, "imageStoreId", "s1"));
        ok("o1", ORG + "batch/delete", Map.of("ids", List.of(mid, leaf)));
        assertEquals(0, ((JSONArray) ok("o1", "/component/org/imagestore/list", Map.of())).size());
        assertEquals(1, ((JSONArray) ok("o1", ORG + "list", Map.of())).size());
        // Business o2 sees an empty tree and gets the same code for o1's root on detail, enable
        // and adding a child.
        assertEquals(0, ((JSONArray) ok("o2", ORG + "tree", Map.of())).size());
        assertEquals("53003306", code("o2", ORG + "detail", Map.of("id", root)));
        assertEquals("53003306", code("o2", ORG + "enable", Map.of("id", root)));
        assertEquals("53003306", code("o2", ORG + "add", Map.of("name", "子", "parentId", root)));
    }

    @Test
    void addRefusesMissingNameAndForeignTypes() throws Exception {
        // An empty parentId with no name is refused, and so are unknown type and area type ids.
        assertEquals("53003307", code("o3", ORG + "add", Map.of("parentId", "")));
        assertEquals("53003806", code("o3", ORG + "add", Map.of("name", "甲", "orgTypeId", "x")));
        assertEquals("53004806", code("o3", ORG + "add", Map.of("name", "甲", "areaTypeId", "x")));
    }

    @Test
    void personsAreLinkedAndUnlinked() throws Exception {
        // The person is saved straight into the repository so that it exists in business o4.
        ImgPerson person = new ImgPerson();
        person.setId("p4");
        person.setBusinessId("o4");
        personRepository.save(person);
        String org = add("o4", ORG + "add", Map.of("name", "部门"));
        ok("o4", ORG + "personsAdd", Map.of("orgId", org, "personIds", List.of("p4")));
        // Adding the same person twice leaves one link, and business o5 cannot add persons to o4's
        // organization.
        ok("o4", ORG + "personsAdd", Map.of("orgId", org, "personIds", List.of("p4")));
        assertEquals(1, personOrgRepository.findByBusinessIdAndOrgId("o4", org).size());
        assertEquals("53003310", code("o5", ORG + "personsAdd", Map.of("orgId", org, "personIds", List.of("p4"))));
        ok("o4", ORG + "personsDel", Map.of("orgId", org, "personIds", List.of("p4")));
        assertEquals(0, personOrgRepository.findByBusinessIdAndOrgId("o4", org).size());
    }

    @Test
    void unitsShowTheOrganizationsNamesAndAreas() throws Exception {
        String area = add("o6", "/component/area/type/add", Map.of("name", "城区"));
        String org = add("o6", ORG + "add", Map.of("name", "单位", "areaTypeId", area));
        String unit = "/component/organization-unit/";
        ok("o6", unit + "edit", Map.of("id", org, "name", "新单位"));
        assertEquals("新单位", ((JSONObject) ok("o6", unit + "detail", Map.of("id", org))).getString("name"));
        assertEquals(1, ((JSONArray) ok("o6", unit + "list", Map.of())).size());
        // list-names maps each requested id to its name, and list-area maps organization ids to
        // area type names under areaTypeNames.
        assertEquals("新单位", ((JSONObject) ok("o6", unit + "list-names", Map.of("ids", List.of(org)))).getString(org));
        JSONObject areas = ok("o6", unit + "list-area", Map.of());
        assertEquals("城区", areas.getJSONObject("areaTypeNames").getString(org));
    }

    @Test
    void typesAndAreaTypesAreKeptAndGuarded() throws Exception {
        // Runs the same steps for organization types and area types; only the error codes differ
        // between the two.
        for (String url : List.of("/component/organization/type/", "/component/area/type/")) {
            String type = add("o7", url + "add", Map.of("name", "类型", "properties", List.of("人数")));
            ok("o7", url + "edit", Map.of("id", type, "name", "新类型"));
            assertEquals("新类型", ((JSONObject) ok("o7", url + "detail", Map.of("id", type))).getString("name"));
            assertEquals(1, ((JSONObject) ok("o7", url + "page", Map.of("name", "新"))).getIntValue("totalRows"));
            // The organization references the type through areaTypeId or orgTypeId, depending on
            // the path.
            String org = add("o7", ORG + "add", Map.of("name", url, url.contains("area") ? "areaTypeId" : "orgTypeId", type));
            // Deleting a type that an organization still uses is refused; once that organization
            // is gone, the delete succeeds.
            assertEquals(url.contains("area") ? "53004809" : "53003809", code("o7", url + "delete", Map.of("id", type)));
            ok("o7", ORG + "batch/delete", Map.of("ids", List.of(org)));
            ok("o7", url + "delete", Map.of("id", type));
            assertEquals(0, ((JSONArray) ok("o7", url + "list", Map.of())).size());
            // A deleted type gets the same codes as the unknown type ids in
            // addRefusesMissingNameAndForeignTypes.
            assertEquals(url.contains("area") ? "53004806" : "53003806", code("o7", url + "detail", Map.of("id", type)));
        }
        // The first init with properties returns true, and a second init in the same business
        // returns false.
        assertEquals(true, ok("o8", "/component/organization/type/init", Map.of("properties", List.of("人数"))));
        assertEquals(false, ok("o8", "/component/organization/type/init", Map.of()));
        JSONArray commons = ok("o8", "/component/organization/type/commons", Map.of());
        assertEquals("人数", commons.getJSONObject(0).getString("name"));
        // Business o8 has no unit types listed after init.
        assertEquals(0, ((JSONArray) ok("o8", "/component/organization-unit/type/list", Map.of())).size());
    }
}
