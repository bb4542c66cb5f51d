/*
 * Tests the device, district and device-sync endpoints end to end through the call and ok helpers.
 * Store, person and link rows are seeded directly through repositories and the file service, so
 * each test picks its own features, including none. A sync is then queued through the component
 * endpoints. The test plays the device through the /device/V2 endpoints and checks both what the
 * device receives and what the management views report afterward. The order of calls matters: a
 * device only sees a store after sync/add has queued it, and later assertions depend on what
 * earlier device calls have already fetched.
 */
package cn.lansatec.web.organization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.lansatec.client.organization.service.PersonFileService;
import cn.lansatec.service.organization.dao.CpImageStorePersonRepository;
import cn.lansatec.service.organization.dao.CpImageStoreRepository;
import cn.lansatec.service.organization.dao.ImgPersonRepository;
import cn.lansatec.service.organization.entity.CpImageStore;
import cn.lansatec.service.organization.entity.CpImageStorePerson;
import cn.lansatec.service.organization.entity.ImgPerson;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** 设备、区域、设备人员同步与设备协议（设备取自 devices-test.json） */
class DeviceControllerTest extends AbstractControllerTest {

    /**
     * The repositories and the file service bypass the controllers so that rows can hold values
     * the endpoints would not produce, such as a null feature.
     */
    @Autowired
    private CpImageStoreRepository stores;
    @Autowired
    private ImgPersonRepository persons;
    @Autowired
    private CpImageStorePersonRepository storePersons;
    @Autowired
    private PersonFileService files;

    /** 图库中的人员，照片为其 id 的字节 */
    private void member(String b, String storeId, String personId, String feature) {
        // Seeds one store, one person and their link; the link id is storeId followed by personId,
        // for example "s8b" and "p4" give "s8bp4", which rulesOfTheProtocol later deletes by that
        // id.
        CpImageStore store = new CpImageStore();
        store.setId(storeId);
        store.setBusinessId(b);
        store.setName("库" + storeId);
        stores.save(store);
        ImgPerson person = new ImgPerson();
        person.setId(personId);
        person.setBusinessId(b);
        person.setName("张" + personId);
        // The uploaded bytes are the person id's own bytes, so the picture a device receives for
        // p1 is the Base64 of "p1", as checked in the sync test.
        person.setImagePath(files.upload(personId + ".jpg", personId.getBytes()).getData());
        persons.save(person);
        CpImageStorePerson sp = new CpImageStorePerson();
        sp.setId(storeId + personId);
        sp.setBusinessId(b);
        sp.setImageStoreId(storeId);
        sp.setPersonId(personId);
        // The feature is stored exactly as passed and may be null; p3 in rulesOfTheProtocol has
        // none, and that is what makes its feature request fail.
        sp.setFeature(feature);
        storePersons.save(sp);
    }

    /**
     * o and a only fix the type parameter of ok, so callers get a JSONObject or JSONArray without
     * a cast; if the data has the other shape, the cast fails with a ClassCastException at the
     * call.
     */
    private JSONObject o(String b, String url, Object body) throws Exception {
        return ok(b, url, body);
    }

    private JSONArray a(String b, String url, Object body) throws Exception {
        return ok(b, url, body);
    }

    /**
     * Builds the device, group and person triple that the feature and picture requests take.
     */
    private Map<String, String> req(String device, String store, String person) {
        return Map.of("deviceId", device, "groupId", store, "personId", person);
    }

    @Test
    void devicesAndDistrictsComeFromTheDataFile() throws Exception {
        // The string "{}" is posted unchanged because call sends strings as they are; filtering by
        // the name "二号" leaves only gate-2.
        assertEquals(2, a("b8a", "/component/device/list", "{}").size());
        assertEquals("gate-2", a("b8a", "/component/device/list", Map.of("name", "二号")).getJSONObject(0).getString("id"));
        // The first root of the district tree has d2 as its first child, and asking the tree for
        // id d2 returns d2's own node first.
        JSONObject top = a("b8a", "/component/district/getAllTree", "{}").getJSONObject(0);
        assertEquals("d2", top.getJSONArray("children").getJSONObject(0).getString("id"));
        assertEquals("一号楼", a("b8a", "/component/district/getAllTree", Map.of("id", "d2")).getJSONObject(0).getString("name"));
    }

    @Test
    void syncTaskReachesTheDeviceThroughTheProtocol() throws Exception {
        member("b8a", "s8a1", "p1", "RkVB");
        member("b8a", "s8a2", "p2", "RkVC");
        // sync/add answers with the queued store's id as its data.
        assertEquals("s8a1", ok("b8a", "/component/imagestore/sync/add", Map.of("imageStoreId", "s8a1")));
        ok("b8a", "/component/imagestore/sync/add", Map.of("imageStoreId", "s8a2"));
        Map<String, String> g1 = Map.of("deviceId", "gate-1");
        // With both stores queued, gate-1 is offered two groups.
        assertEquals(2, o("b8a", "/device/V2/20110", g1).getJSONArray("groups").size());
        JSONObject p = o("b8a", "/device/V2/20113", Map.of("deviceId", "gate-1", "groupId", "s8a1")).getJSONArray("persons").getJSONObject(0);
        assertEquals("张p1 add", p.getString("name") + " " + p.getString("operation"));
        assertEquals(Base64.getEncoder().encodeToString("p1".getBytes()), o("b8a", "/device/V2/20112", req("gate-1", "s8a1", "p1")).getString("picture"));
        assertEquals("RkVB", o("b8a", "/device/V2/20111", req("gate-1", "s8a1", "p1")).getString("feature"));
        // After p1's feature has been fetched, the first group that gate-1 is offered is s8a2.
        assertEquals("s8a2", o("b8a", "/device/V2/20110", g1).getJSONArray("groups").getJSONObject(0).getString("groupId"));
        String png = ImageStoreControllerTest.img(1);
        // Replaces p1's photo with a real PNG through editsync; the next assertion expects the
        // device to get the feature that extract computes for that same image, not the seeded
        // value "RkVB".
        ok("b8a", "/component/person/editsync", Map.of("id", "p1", "imagePath", files.upload("p1.png", Base64.getDecoder().decode(png)).getData()));
        assertEquals(o("b8a", "/component/biology/tool/feature/extract", Map.of("image", png)).getString("feature"), o("b8a", "/device/V2/20111", req("gate-1", "s8a1", "p1")).getString("feature"));
        // Fetches p2's feature, discarding the result, before s8a2 is deleted; the device is then
        // told to delete the store's person.
        o("b8a", "/device/V2/20111", req("gate-1", "s8a2", "p2"));
        ok("b8a", "/component/imagestore/delete", Map.of("id", "s8a2"));
        assertEquals("delete", o("b8a", "/device/V2/20113", Map.of("deviceId", "gate-1", "groupId", "s8a2")).getJSONArray("persons").getJSONObject(0).getString("operation"));
    }

    @Test
    void syncViewsShowTheCountsAndResyncQueuesAgain() throws Exception {
        member("b8c", "s8c", "p5", "RkVD");
        ok("b8c", "/component/imagestore/sync/add", Map.of("imageStoreId", "s8c"));
        ok("b8c", "/device/V2/20111", req("gate-5", "s8c", "p5"));
        JSONObject row = o("b8c", "/component/device/imagestore/sync/page", "{}").getJSONArray("datas").getJSONObject(0);
        // One string combines the device name, the store names as a JSON array (the stores are
        // named "库" plus their id), success/total, and the status, so all of them are checked at
        // once.
        assertEquals("五号门 [\"库s8c\"] 1/1 1", row.getString("deviceName") + " " + row.get("imageStoreNames")
                + " " + row.get("successCount") + "/" + row.get("total") + " " + row.get("status"));
        Map<String, String> g5 = Map.of("deviceId", "gate-5");
        String detail = "/component/device/imagestore/sync/detail";
        assertEquals(1, a("b8c", detail, g5).getJSONObject(0).getIntValue("status"));
        assertEquals(1, o("b8c", "/component/device/imagestore/sync/log/page", g5).getIntValue("totalRows"));
        assertEquals(1, o("b8c", "/component/imagestore/sync/log/page", Map.of("imageStoreId", "s8c")).getIntValue("totalRows"));
        assertEquals("库s8c", o("b8c", "/component/device/imagestore/deviceImageStoreMap", g5).getString("s8c"));
        String rel = "/component/device/person/groupRelations";
        // The image id is the file name that member uploaded for p5, and it resolves to the store
        // that holds p5.
        assertEquals("s8c", a("b8c", rel, Map.of("imageIds", List.of("p5.jpg"))).getJSONObject(0).getString("imageStoreId"));
        // An empty imageIds list returns an error code, not an empty list.
        assertEquals("53014025", call("b8c", rel, Map.of("imageIds", List.of())).getString("code"));

        // The resync answer holds one code per entry in request order; the entry for the unknown
        // person "nobody" gets a different code from the valid one.
        JSONArray codes = a("b8c", "/component/device/imagestore/person/resync", Map.of("data", List.of(
                Map.of("deviceId", "gate-5", "imageStoreId", "s8c", "personId", "p5"),
                Map.of("deviceId", "gate-5", "imageStoreId", "s8c", "personId", "nobody"))));
        assertEquals("00000000 99999999", codes.getJSONObject(0).getString("code") + " " + codes.getJSONObject(1).getString("code"));
        // The detail status is 1 before the resync and 0 after it.
        assertEquals(0, a("b8c", detail, g5).getJSONObject(0).getIntValue("status"));
        ok("b8c", "/device/V2/20113", Map.of("deviceId", "gate-5", "groupId", "s8c"));
        // After the device has fetched the person list again, a full resync returns one entry, and
        // gate-5's group is then marked full.
        assertEquals(1, a("b8c", "/component/device/imagestore/resync", "{}").size());
        assertEquals(true, o("b8c", "/device/V2/20110", g5).getJSONArray("groups").getJSONObject(0).getBoolean("full"));
    }

    @Test
    void rulesOfTheProtocol() throws Exception {
        // p3 is seeded without a feature. p4's link is deleted after the sync was queued, so p4
        // leaves the store between queueing and fetching.
        member("b8b", "s8b", "p3", null);
        member("b8b", "s8b", "p4", "RkVE");
        ok("b8b", "/component/imagestore/sync/add", Map.of("imageStoreId", "s8b"));
        storePersons.deleteById("s8bp4");
        // 没有图库的设备：无变更、无详情；图库重复的设备：详情失败
        assertEquals(0, o("b8b", "/device/V2/20110", Map.of("deviceId", "gate-4")).getJSONArray("groups").size());
        assertNull(call("b8b", "/component/device/imagestore/sync/detail", Map.of("deviceId", "gate-4")).get("data"));
        assertEquals("53013550", call("b8a", "/component/device/imagestore/sync/detail", Map.of("deviceId", "gate-2")).getString("code"));
        // 排队后移出图库的人员：设备删除
        JSONArray taken = o("b8b", "/device/V2/20113", Map.of("deviceId", "gate-3", "groupId", "s8b")).getJSONArray("persons");
        assertEquals("delete", taken.stream().map(JSONObject.class::cast).filter(p -> "p4".equals(p.getString("personId")))
                .findFirst().get().getString("operation"));
        // 特征缺失：失败并记录原因
        assertEquals("52003011", call("b8b", "/device/V2/20111", req("gate-3", "s8b", "p3")).getString("code"));
        JSONObject d = a("b8b", "/component/device/imagestore/sync/detail", Map.of("deviceId", "gate-3")).getJSONObject(0);
        // "1/1/2" means one success, one failure, and status 2 once a failure has been recorded.
        assertEquals("1/1/2", d.get("successCount") + "/" + d.get("failCount") + "/" + d.get("status"));
        assertEquals("人员特征不存在", o("b8b", "/component/device/imagestore/sync/log/page", Map.of("deviceId", "gate-3"))
                .getJSONArray("datas").getJSONObject(0).getString("reason"));
        // 未知设备或他人租户的设备
        assertEquals("设备不存在", call("b8b", "/device/V2/20112", req("gate-1", "s8a1", "p1")).getString("message"));
        assertEquals("52003009", call("b8b", "/device/V2/20110", Map.of("deviceId", "nope")).getString("code"));
    }
}
