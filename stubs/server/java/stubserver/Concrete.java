/*
 * Stand-in server (see StubServer): concrete pours and their strength tests (list with filters,
 * pour detail, structure type, test add/edit/detail) and rebound test records (list, detail, edit).
 * A pour counts as tested (isTest "1") once it has a test record, untested ("2") before; a rebound
 * record becomes tested ("1") once its survey areas are saved.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Concrete {

    static final String[] POUR_DICTS = {"constructionType:construction_type", "positionStructure:position_structure",
            "concretePourMode:concrete_pour_mode"};
    static final String[] TEST_DICTS = {"detectionAngle:detection_angle", "constructionType:construction_type",
            "isTest:is_test", "createBy:@user", "designStrength:design_strength"};
    static final String[] REBOUND_DICTS = {"structureType:construction_type", "designStrength:design_strength",
            "concretePourMode:concrete_pour_mode", "branchId:@depart", "createBy:@user",
            "detectionAngle:detection_angle", "isTest:is_test"};
    static final String[] TEST_FIELDS = {"componentName", "carbondepth", "memberNumber", "modelReboundInstrument",
            "detectionAngle", "testDate", "sideConditions", "stadiumDays", "constructionType"};

    static void register(StubServer s) {
        s.route("GET concreteStrengthTesting/mobileList", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.rows("pours", o -> true)) {
                List<JsonObject> tests = tests(s, str(p, "id"));
                JsonObject last = tests.isEmpty() ? null : tests.get(tests.size() - 1);
                JsonObject r = s.decorate(p, POUR_DICTS);
                if (last != null) {
                    r.addProperty("createBy", str(last, "createBy"));
                    r.addProperty("testDate", str(last, "testDate"));
                }
                r.addProperty("createBy_dictText", s.dictText("@user", str(r, "createBy")));
                String day = str(p, "actualPourTime").length() >= 10 ? str(p, "actualPourTime").substring(0, 10) : "";
                boolean keep = (q.q("isTest").isEmpty() || q.q("isTest").equals(tests.isEmpty() ? "2" : "1"))
                        && StubServer.contains(p, "componentName", q.q("componentName"))
                        && (q.q("actualPourTimeStart").isEmpty() || day.compareTo(q.q("actualPourTimeStart")) >= 0)
                        && (q.q("actualPourTimeEnd").isEmpty() || day.compareTo(q.q("actualPourTimeEnd")) <= 0)
                        && StubServer.contains(p, "branchOfficeName", q.q("branchOfficeName"))
                        && (q.q("constructionType").isEmpty() || q.q("constructionType").equals(str(p, "constructionType")))
                        && (StubServer.contains(r, "createBy", q.q("createBy")) || StubServer.contains(r, "createBy_dictText", q.q("createBy")))
                        && StubServer.contains(p, "createByName", q.q("createByName"))
                        && StubServer.contains(p, "projectName", q.q("projectName"))
                        && StubServer.contains(p, "supplyConcreteUnit", q.q("supplyConcreteUnit"));
                if (keep) {
                    rows.add(r);
                }
            }
            rows.sort((a, b) -> str(b, "actualPourTime").compareTo(str(a, "actualPourTime")));
            return ok(page(rows, q));
        });
        s.route("GET concreteStrengthTesting/mobileSelectByPourId", q -> {
            JsonObject p = s.find("pours", "id", q.q("pourId"));
            if (p == null) {
                return fail("No such pour: " + q.q("pourId"));
            }
            JsonObject r = s.decorate(p, POUR_DICTS);
            r.addProperty("concreteScenePourId", str(p, "id"));
            JsonArray list = new JsonArray();
            for (JsonObject t : tests(s, str(p, "id"))) {
                JsonObject d = s.decorate(t, TEST_DICTS);
                d.remove("concreteMeasurementAreaList");
                list.add(d);
            }
            r.add("concreteTestVoList", list);
            return ok(r);
        });
        s.route("PUT sub/concreteStrengthTestingType/edit", q -> {
            JsonObject p = s.find("pours", "id", q.b("concreteScenePourId"));
            if (p == null) {
                return fail("No such pour: " + q.b("concreteScenePourId"));
            }
            if (!Account.inDict(s, "construction_type", q.b("constructionType"))) {
                return fail("Unknown construction type: " + q.b("constructionType"));
            }
            p.addProperty("constructionType", q.b("constructionType"));
            return ok(null, "Construction type saved");
        });
        s.route("GET concreteStrengthTesting/queryById", q -> {
            JsonObject t = s.find("concreteTests", "id", q.q("id"));
            return t == null ? fail("No such test record: " + q.q("id")) : ok(s.decorate(t, TEST_DICTS));
        });
        s.route("POST concreteStrengthTesting/add", q -> {
            JsonObject p = s.find("pours", "id", q.b("concreteScenePourId"));
            if (p == null) {
                return fail("No such pour: " + q.b("concreteScenePourId"));
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId("CT"));
            t.addProperty("concreteScenePourId", str(p, "id"));
            t.addProperty("designStrength", q.b("designStrength").isEmpty() ? str(p, "concreteStrength") : q.b("designStrength"));
            t.addProperty("constructionType", str(p, "constructionType"));
            t.addProperty("isTest", "1");
            t.addProperty("createBy", str(q.user, "username"));
            t.addProperty("createTime", StubServer.now());
            StubServer.copy(q.body, t, TEST_FIELDS);
            t.add("concreteMeasurementAreaList", areas(s, q.body.get("concreteMeasurementAreaList"), "concreteMainId", str(t, "id")));
            s.table("concreteTests").add(t);
            return ok(null, "Test record added");
        });
        s.route("PUT concreteStrengthTesting/mobileEdit", q -> {
            JsonObject t = s.find("concreteTests", "id", q.b("id"));
            if (t == null) {
                return fail("No such test record: " + q.b("id"));
            }
            StubServer.copy(q.body, t, TEST_FIELDS);
            if (q.body.has("concreteMeasurementAreaList")) {
                t.add("concreteMeasurementAreaList", areas(s, q.body.get("concreteMeasurementAreaList"), "concreteMainId", str(t, "id")));
            }
            t.addProperty("updateBy", str(q.user, "username"));
            t.addProperty("updateTime", StubServer.now());
            return ok(null, "Test record saved");
        });

        s.route("GET rebound/stReboundTestConcreteStrength/list", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : s.rows("reboundRecords", o -> (q.q("isTest").isEmpty() || q.q("isTest").equals(str(o, "isTest")))
                    && StubServer.contains(o, "componentName", q.q("componentName")))) {
                JsonObject d = s.decorate(r, REBOUND_DICTS);
                d.remove("stMeasurementAreaList");
                rows.add(d);
            }
            rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            return ok(page(rows, q));
        });
        s.route("GET rebound/stReboundTestConcreteStrength/queryById", q -> {
            JsonObject r = s.find("reboundRecords", "id", q.q("id"));
            return r == null ? fail("No such rebound record: " + q.q("id")) : ok(s.decorate(r, REBOUND_DICTS));
        });
        s.route("PUT rebound/stReboundTestConcreteStrength/edit", q -> {
            JsonObject r = s.find("reboundRecords", "id", q.b("id"));
            if (r == null) {
                return fail("No such rebound record: " + q.b("id"));
            }
            StubServer.copy(q.body, r, TEST_FIELDS);
            if (q.body.has("stMeasurementAreaList")) {
                r.add("stMeasurementAreaList", areas(s, q.body.get("stMeasurementAreaList"), "mainId", str(r, "id")));
                r.addProperty("isTest", "1");
            }
            r.addProperty("updateBy", str(q.user, "username"));
            r.addProperty("updateTime", StubServer.now());
            return ok(null, "Rebound record saved");
        });
    }

    /** A pour's test records, oldest test first. */
    static List<JsonObject> tests(StubServer s, String pourId) {
        List<JsonObject> list = s.rows("concreteTests", o -> str(o, "concreteScenePourId").equals(pourId));
        list.sort((a, b) -> (str(a, "testDate") + str(a, "createTime")).compareTo(str(b, "testDate") + str(b, "createTime")));
        return list;
    }

    /** Survey areas as sent, each with an id and its record's id. */
    static JsonArray areas(StubServer s, JsonElement sent, String mainKey, String mainId) {
        JsonArray list = new JsonArray();
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("id", s.nextId("MA"));
                a.addProperty(mainKey, mainId);
                list.add(a);
            }
        }
        return list;
    }
}
