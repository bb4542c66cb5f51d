/*
 * Tests image stores, the persons saved into them, face-feature extraction and search, and the
 * links from organizations and applications to stores. Every person photo is a PNG generated by
 * img. Because the same seed always gives the same pixels, a search with img(n) can be matched
 * against the person saved with seed n. Each test uses its own business ids, and a few calls under
 * a second business check that data stays apart.
 */
package cn.lansatec.web.organization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ImageStoreControllerTest extends AbstractControllerTest {
    /**
     * S is the store base path, P the store-person path built on S, and T the feature-tool path.
     */
    private static final String S = "/component/imagestore", P = S + "/person", T = "/component/biology/tool/feature";

    /** PNG 图片 Base64：seed 决定随机像素，seed 为 0 时整张同色 */
    static String img(int seed) throws Exception {
        // The image is 40 by 40, which is the 1600 pixels of the loop; index i maps to x = i % 40
        // and y = i / 40, so i = 41 is pixel (1, 1).
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        // The seeded Random makes the pixels repeatable, so img(2) is identical on every call.
        Random random = new Random(seed);
        for (int i = 0; i < 1600; i++) {
            image.setRGB(i % 40, i / 40, seed == 0 ? 0x808080 : random.nextInt());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixels equal the generated ones.
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private JSONObject save(String b, String store, String name, int seed) throws Exception {
        return ok(b, P + "/save", Map.of("imageStoreId", store, "name", name, "image", img(seed)));
    }

    @Test
    void storesAndLinksGoWithStore() throws Exception {
        // a holds the new store's id. The same name is refused a second time in business is1 but
        // accepted in is2.
        String b = "is1", a = ok(b, S + "/add", Map.of("name", "甲库"));
        assertEquals("53013512", call(b, S + "/add", Map.of("name", "甲库")).getString("code"));
        ok("is2", S + "/add", Map.of("name", "甲库"));
        ok(b, S + "/edit", Map.of("id", a, "name", "乙库"));
        save(b, a, "张三", 1);
        ok(b, "/component/org/imagestore/add", Map.of("orgId", "o1", "imageStoreId", a));
        // The rename to 乙库 is what lets the name filter "乙" find the store.
        assertEquals("乙库", ((JSONArray) ok(b, S + "/list", Map.of("name", "乙"))).getJSONObject(0).getString("name"));
        JSONObject page = ok(b, S + "/page", Map.of());
        assertEquals(1, page.getIntValue("totalRows"));
        assertEquals(1, page.getJSONArray("datas").getJSONObject(0).getIntValue("personCount"));
        assertEquals(1, ((JSONObject) ok(b, S + "/detail", Map.of("id", a))).getIntValue("personCount"));
        // Deleting the store also removes its org link and its persons, as the next three checks
        // show.
        ok(b, S + "/delete", Map.of("id", a));
        assertEquals("53013513", call(b, S + "/detail", Map.of("id", a)).getString("code"));
        assertEquals(0, ((JSONArray) ok(b, "/component/org/imagestore/list", Map.of())).size());
        assertEquals(0, ((JSONObject) ok(b, P + "/page", Map.of())).getIntValue("totalRows"));
    }

    @Test
    void storePersons() throws Exception {
        String b = "ip1", a = ok(b, S + "/add", Map.of("name", "A")), c = ok(b, S + "/add", Map.of("name", "C"));
        // Seed 1 gives a person with status 1. The flat gray image of seed 0 is saved with status
        // 2 and a reason, and that person cannot be bound to another store.
        JSONObject one = save(b, a, "张三", 1), bad = save(b, a, "空白", 0);
        assertEquals(1, one.getIntValue("status"));
        assertEquals(2, bad.getIntValue("status"));
        assertEquals("图片中没有可用的人脸内容", bad.getString("reason"));
        String p1 = one.getString("personId");
        assertEquals("53013541", call(b, P + "/bind", Map.of("imageStoreId", c, "personId", bad.getString("personId"))).getString("code"));
        ok(b, P + "/bind", Map.of("imageStoreId", c, "personId", p1));
        // batchBind reports partial success: the existing p1 lands in successIds and the unknown
        // "nobody" in failIds.
        JSONObject bb = ok(b, P + "/batchBind", Map.of("imageStoreId", c, "personIds", List.of(p1, "nobody")));
        assertEquals(List.of(p1), bb.getJSONArray("successIds").toJavaList(String.class));
        assertEquals(List.of("nobody"), bb.getJSONArray("failIds").toJavaList(String.class));
        JSONObject page = ok(b, P + "/page", Map.of("imageStoreId", a, "status", 1, "name", "张"));
        assertEquals(1, page.getIntValue("totalRows"));
        ok(b, P + "/reSaveToRepo", Map.of("ids", List.of(one.getString("id"))));
        // updateGroupPersonRef sets p1's stores to exactly the list given, so p1 leaves store a
        // and a's page of status 1 becomes empty.
        ok(b, P + "/updateGroupPersonRef", Map.of("personId", p1, "imageStoreIds", List.of(c)));
        assertEquals(0, ((JSONObject) ok(b, P + "/page", Map.of("imageStoreId", a, "status", 1))).getIntValue("totalRows"));
        ok(b, P + "/delete", Map.of("id", bad.getString("id")));
        JSONArray rest = ((JSONObject) ok(b, P + "/page", Map.of())).getJSONArray("datas");
        assertEquals(2, rest.size());
        // The ids of the two remaining rows are collected from the page and deleted in one call.
        ok(b, P + "/batch/delete", Map.of("ids", rest.stream().map(o -> ((JSONObject) o).getString("id")).toList()));
        assertEquals(0, ((JSONObject) ok(b, P + "/page", Map.of())).getIntValue("totalRows"));
    }

    @Test
    void featureSearchTopNAndThreshold() throws Exception {
        // p1 and p2 go into store a and p3 into store c, each with its own seed; a seed-2 person
        // in business if2 must not appear in if1's results.
        String b = "if1", a = ok(b, S + "/add", Map.of("name", "A")), c = ok(b, S + "/add", Map.of("name", "C"));
        for (int i = 1; i <= 3; i++) {
            save(b, i == 3 ? c : a, "p" + i, i);
        }
        save("if2", ok("if2", S + "/add", Map.of("name", "A")), "其他业务", 2);
        // The test expects every extracted feature to be a string of 1368 characters.
        assertEquals(1368, ((JSONObject) ok(b, T + "/extract", Map.of("image", img(2)))).getString("feature").length());
        // topN 2 returns two matches, best first; p2, saved from the same image, scores above
        // 0.99.
        JSONArray top = ok(b, T + "/query", Map.of("image", img(2), "topN", 2));
        assertEquals(2, top.size());
        assertEquals("p2", top.getJSONObject(0).getString("personName"));
        assertTrue(top.getJSONObject(0).getFloatValue("score") > 0.99f);
        assertTrue(top.getJSONObject(0).getFloatValue("score") > top.getJSONObject(1).getFloatValue("score"));
        // A threshold of 0.9 leaves only the exact match.
        JSONArray high = ok(b, T + "/query", Map.of("image", img(2), "threshold", 0.9));
        assertEquals(1, high.size());
        // Without topN or threshold, searching both stores returns all three persons.
        assertEquals(3, ((JSONArray) ok(b, T + "/query", Map.of("image", img(3), "imageStoreIds", List.of(a, c)))).size());
        // querygroups answers with a map from store id to matches, and topN applies within each
        // store.
        JSONObject groups = ok(b, T + "/querygroups", Map.of("image", img(3), "topN", 1));
        assertEquals("p3", groups.getJSONArray(c).getJSONObject(0).getString("personName"));
        assertEquals(1, groups.getJSONArray(a).size());
        // The flat gray image and the fixed Base64 string each return their own error code.
        assertEquals("53060433", call(b, T + "/extract", Map.of("image", img(0))).getString("code"));
        assertEquals("53060432", call(b, T + "/extract", Map.of("image", "bm90IGEgcGljdHVyZQ==")).getString("code"));
    }

    @Test
    void links() throws Exception {
        // The org link base path is o and the application link base path is ap.
        String b = "il1", a = ok(b, S + "/add", Map.of("name", "A")), o = "/component/org/imagestore", ap = "/component/application/imagestore";
        ok(b, o + "/add", Map.of("orgId", "o1", "imageStoreId", a));
        // Adding the same org link twice still leaves one row, as the page count confirms.
        ok(b, o + "/add", Map.of("orgId", "o1", "imageStoreId", a));
        assertEquals(a, ((JSONArray) ok(b, o + "/list", Map.of("orgId", "o1"))).getJSONObject(0).getString("imageStoreId"));
        assertEquals(1, ((JSONObject) ok(b, o + "/page", Map.of("rowsOfPage", 5))).getIntValue("totalRows"));
        ok(b, o + "/delete", Map.of("orgId", "o1", "imageStoreId", a));
        assertEquals(0, ((JSONArray) ok(b, o + "/list", Map.of())).size());
        ok(b, ap + "/add", Map.of("applicationId", "app1", "imageStoreId", "s1"));
        // save replaces app2's store set, so after the second call app2 links s2 and s3; page 2
        // with one row per page then holds s3.
        ok(b, ap + "/save", Map.of("applicationId", "app2", "imageStoreIds", List.of("s1", "s2")));
        ok(b, ap + "/save", Map.of("applicationId", "app2", "imageStoreIds", List.of("s2", "s3")));
        ok(b, ap + "/delete", Map.of("applicationId", "app1", "imageStoreId", "s1"));
        // Business il2 sees none of il1's application links.
        assertEquals(0, ((JSONArray) ok("il2", ap + "/list", Map.of())).size());
        JSONObject page = ok(b, ap + "/page", Map.of("applicationId", "app2", "currentPage", 2, "rowsOfPage", 1));
        assertEquals(2, page.getIntValue("totalRows"));
        assertEquals("s3", page.getJSONArray("datas").getJSONObject(0).getString("imageStoreId"));
    }
}
