/*
 * Stand-in server (see StubServer): account, main screen and personal calls - login, logout,
 * password, version, departs and role switch, dictionaries, meal intention, automatic approval,
 * the six to-do counts, home site info and menus, workspace, uploads and downloads, employee entry
 * info and combo boxes.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class Account {

    static void register(StubServer s) {
        s.route("POST sys/mLogin", q -> {
            JsonObject u = s.find("users", "username", q.b("username"));
            if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(q.b("password"))) {
                return fail("Wrong username or password");
            }
            if ("2".equals(str(u, "status"))) {
                return fail("This account is frozen");
            }
            String username = str(u, "username");
            JsonObject r = new JsonObject();
            r.addProperty("token", s.newToken(username));
            r.addProperty("thirdToken", s.newThirdToken(username));
            r.addProperty("passwordRegex", str(s.data(), "passwordRegex"));
            r.addProperty("is_allow_view_resume", u.has("isAllowViewResume") ? u.get("isAllowViewResume").getAsInt() : 0);
            r.add("userInfo", userInfo(s, u));
            return ok(r, "Login successful");
        });
        s.route("POST sys/logout", q -> {
            s.endSession(q.token);
            return ok(null, "Logged out");
        });
        s.route("PUT sys/user/updatePassword", q -> {
            JsonObject u = q.b("username").isEmpty() ? q.user : s.find("users", "username", q.b("username"));
            if (u != q.user) {
                return fail("You can only change your own password");
            }
            if (!str(u, "password").equals(q.b("oldpassword"))) {
                return fail("The old password is wrong");
            }
            if (q.b("password").isEmpty() || !q.b("password").equals(q.b("confirmpassword"))) {
                return fail("The new passwords do not match");
            }
            u.addProperty("password", q.b("password"));
            return ok(null, "Password changed");
        });
        s.route("GET system/appVersion/current", q -> {
            String type = q.q("type").isEmpty() ? "1" : q.q("type");
            JsonObject v = s.find("appVersions", "type", type);
            return v == null ? fail("No version for type " + type) : ok(v.deepCopy());
        });
        s.route("GET sys/user/getCurrentUserDeparts", q -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : departs(q.user)) {
                list.add(s.decorate(e.getAsJsonObject(), "department:@depart", "organization:@depart", "post:@post"));
            }
            JsonObject r = new JsonObject();
            r.addProperty("orgCode", orgCode(q.user));
            r.add("list", list);
            return ok(r);
        });
        s.route("PUT sys/selectDepart", q -> {
            for (JsonElement e : departs(q.user)) {
                if (str(e.getAsJsonObject(), "department").equals(q.b("orgCode"))) {
                    q.user.addProperty("orgCode", q.b("orgCode"));
                    return ok(null, "Department selected");
                }
            }
            return fail("You do not belong to department " + q.b("orgCode"));
        });
        s.route("GET sys/dict/getDictItems/*", q -> ok(dictItems(s, q.rest)));

        s.route("GET office/diningIntentionRegistration/getMyDiningIntentionRecords", q -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate day = LocalDate.now().plusDays(i);
                List<JsonObject> found = s.rows("diningRecords", o -> str(o, "userId").equals(str(q.user, "id"))
                        && str(o, "diningDate").equals(day.toString()));
                JsonObject rec = found.isEmpty() ? null : found.get(0);
                if (rec == null) {
                    rec = new JsonObject();
                    rec.addProperty("id", s.nextId("DI"));
                    rec.addProperty("userId", str(q.user, "id"));
                    rec.addProperty("diningDate", day.toString());
                    rec.addProperty("week", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                    rec.addProperty("diningIntention", "");
                    rec.add("updateTime", null);
                    s.table("diningRecords").add(rec);
                }
                list.add(rec.deepCopy());
            }
            return ok(list);
        });
        s.route("PUT office/diningIntentionRegistration/edit", q -> {
            JsonObject rec = s.find("diningRecords", "id", q.b("id"));
            if (rec == null || !str(rec, "userId").equals(str(q.user, "id"))) {
                return fail("No such dining record");
            }
            if (!q.b("diningIntention").matches("[01]")) {
                return fail("diningIntention must be 0 or 1");
            }
            StubServer.copy(q.body, rec, "diningIntention", "registrationWay");
            rec.addProperty("updateTime", StubServer.now());
            return ok(null, "Saved");
        });

        s.route("GET informationize/individual/taskDeal", q -> {
            JsonObject t = s.find("actTasks", "id", q.q("taskId"));
            JsonObject worker = s.user(q.q("workNo"));
            if (t == null || worker == null || !str(t, "owner").equals(str(worker, "username"))) {
                return fail("No such task for " + q.q("workNo"));
            }
            if (!"pending".equals(str(t, "status"))) {
                return fail("The task has already been handled");
            }
            t.addProperty("status", "approved");
            t.addProperty("handleTime", StubServer.now());
            return ok(null, "Approved: " + str(t, "name"));
        });
        // To-do counts (the process tab badge).
        s.route("GET act/task/list", q -> ok(page(s.rows("actTasks", o -> mine(o, q)
                && "pending".equals(str(o, "status"))), q)));
        s.route("GET weekreport/weekReportReviewRecord/list", q -> ok(page(s.rows("weekReviews", o -> mine(o, q)
                && matches(o, q, "state")), q)));
        s.route("GET userInfoSync/thirdPartyUserInfoSync/getZNGCApprovalList", q -> {
            String owner = s.thirdTokenUser(q.q("token"));
            if (owner == null) {
                return fail("Third-party token invalid");
            }
            JsonObject p = page(s.rows("zngcApprovals", o -> str(o, "owner").equals(owner)), q);
            JsonObject d = new JsonObject();
            d.add("TotalCount", p.get("total"));
            d.add("List", p.get("records"));
            JsonObject r = new JsonObject();
            r.add("Data", d);
            return ok(r);
        });
        s.route("GET internalCollaboration/list", q -> ok(page(s.rows("collaborations", o ->
                (q.query.containsKey("implementer") || str(o, "creator").equals(str(q.user, "username")))
                        && matches(o, q, "status", "implementer", "tip")), q)));
        s.route("GET user/demoAppraisalDetails/list", q -> ok(page(s.rows("appraisals", o -> mine(o, q)), q)));

        s.route("POST cms/eoaCmsSite/getSiteInfo", q -> {
            JsonObject r = new JsonObject();
            JsonElement tree = q.body.get("tree");
            JsonArray codes = tree == null ? new JsonArray() : tree.isJsonArray() ? tree.getAsJsonArray() : new JsonArray();
            if (tree != null && tree.isJsonPrimitive()) {
                codes.add(tree);
            }
            JsonObject site = s.data().getAsJsonObject("siteInfo");
            for (JsonElement c : codes) {
                if (site != null && site.has(c.getAsString())) {
                    for (String k : site.getAsJsonObject(c.getAsString()).keySet()) {
                        r.add(k, site.getAsJsonObject(c.getAsString()).get(k).deepCopy());
                    }
                }
            }
            return ok(r);
        });
        s.route("GET sys/permission/getAppMenu", q -> {
            // A menu that lists "users" is only for them; the others are for everyone.
            JsonArray menu = new JsonArray();
            for (JsonObject m : s.rows("appMenus", o -> !o.has("users")
                    || o.getAsJsonArray("users").contains(q.user.get("username")))) {
                JsonObject o = m.deepCopy();
                o.remove("users");
                menu.add(o);
            }
            JsonObject r = new JsonObject();
            r.add("menu", menu);
            return ok(r);
        });
        s.route("GET system/workspace/list", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject w : s.rows("workspace", o -> true)) {
                JsonObject o = w.deepCopy();
                String code = str(w, "code");
                if (code.equals("project_planning_task")) {
                    o.addProperty("count", Schedules.myTasks(s, q.user, true).size());
                } else if (code.equals("project_master_schedule")) {
                    o.addProperty("count", Schedules.unfinished(s, 1) + Schedules.unfinished(s, 2));
                } else if (code.equals("levy_demolition_change")) {
                    o.addProperty("count", Schedules.unfinished(s, 5));
                }
                list.add(o);
            }
            return ok(list);
        });

        s.route("POST sys/common/upload", q -> {
            StubServer.Part f = q.parts.get("file");
            if (f == null || f.filename == null) {
                return fail("No file in the upload");
            }
            String biz = q.part("biz").isEmpty() ? "temp" : q.part("biz");
            String url = s.storeFile(biz, f.filename, f.data);
            JsonObject r = new JsonObject();
            r.addProperty("name", f.filename);
            r.addProperty("url", url);
            return ok(r, url);
        });
        s.route("POST dataMonitor/file/uploadFile", q -> {
            StubServer.Part f = q.parts.get("upload");
            if (f == null || f.filename == null) {
                return fail("No file in the upload");
            }
            if (q.part("target").isEmpty()) {
                return fail("No target folder for the upload");
            }
            String name = q.part("upload_fullpath").isEmpty() ? f.filename : q.part("upload_fullpath");
            String url = s.storeFile("dataMonitor", name, f.data);
            JsonObject r = new JsonObject();
            r.addProperty("name", name);
            r.addProperty("url", url);
            r.addProperty("target", q.part("target"));
            return ok(r, url);
        });
        s.route("GET sys/common/static/*", q -> file(s, q.rest));
        s.route("GET cms/eoaCmsArticleExtend/download", q -> file(s, StubServer.fileKey(q.q("fileUrl"))));

        s.route("GET user/systemUserApp/getUserInfoByPhone", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : s.rows("employeeInfo", o -> !q.q("phone").isEmpty()
                    && (q.q("phone").equals(str(o, "userCode")) || q.q("phone").equals(str(o, "phone"))))) {
                list.add(s.decorate(e, "sex:user_xb", "userType:user_type", "marry:user_hyzk", "race:user_mz",
                        "houseType:user_hklx", "houseCity:user_hjszd", "isSingleChild:true_or_false",
                        "organization:@depart", "department:@depart", "post:@post"));
            }
            return ok(list);
        });
        s.route("POST api/comboBox/query", q -> {
            JsonArray list = new JsonArray();
            String type = q.b("type");
            if (type.equals("depart")) {
                for (JsonObject d : s.rows("departs", o -> str(o, "parentId").equals(q.b("parentId")))) {
                    list.add(item(str(d, "departName"), str(d, "orgCode")));
                }
            } else if (type.equals("post")) {
                JsonObject d = s.find("departs", "orgCode", q.b("parentId"));
                if (d != null && d.has("posts")) {
                    list = d.getAsJsonArray("posts").deepCopy();
                }
            } else if (type.equals("base")) {
                list = dictItems(s, q.b("code"));
            } else {
                return fail("Unknown combo box type: " + type);
            }
            return ok(list);
        });
    }

    static JsonObject userInfo(StubServer s, JsonObject u) {
        JsonObject info = new JsonObject();
        StubServer.copy(u, info, "id", "username", "realname", "workNo", "avatar", "sex", "status", "birthday",
                "phone", "email", "department", "organization", "post");
        info.addProperty("orgCode", orgCode(u));
        List<JsonElement> deps = new ArrayList<>();
        for (JsonElement e : departs(u)) {
            JsonObject d = new JsonObject();
            String code = str(e.getAsJsonObject(), "department");
            d.addProperty("id", code);
            d.addProperty("title", s.dictText("@depart", code));
            deps.add(code.equals(orgCode(u)) ? 0 : deps.size(), d);
        }
        JsonArray list = new JsonArray();
        deps.forEach(list::add);
        info.add("depIdModelList", list);
        return info;
    }

    /** The user's departments (role list); a user without one has only the home department. */
    static JsonArray departs(JsonObject u) {
        if (u.has("departs")) {
            return u.getAsJsonArray("departs");
        }
        JsonArray a = new JsonArray();
        JsonObject d = new JsonObject();
        StubServer.copy(u, d, "department", "organization", "post");
        a.add(d);
        return a;
    }

    static String orgCode(JsonObject u) {
        return str(u, "orgCode").isEmpty() ? str(u, "department") : str(u, "orgCode");
    }

    /** Items of a dictionary code, or of a table dictionary "table,textField,valueField[,key=value]". */
    static JsonArray dictItems(StubServer s, String code) {
        JsonArray list = new JsonArray();
        String[] p = code.split(",");
        if (p.length >= 3) {
            String table = p[0].equals("sys_depart") ? "departs" : p[0].equals("sys_user") ? "users" : p[0];
            String[] where = p.length > 3 ? p[3].split("=", 2) : null;
            for (JsonObject o : s.rows(table, o -> where == null || str(o, camel(where[0])).equals(where[1]))) {
                list.add(item(str(o, camel(p[1])), str(o, camel(p[2]))));
            }
            return list;
        }
        JsonObject dicts = s.data().getAsJsonObject("dicts");
        if (dicts != null && dicts.has(code)) {
            for (JsonElement e : dicts.getAsJsonArray(code)) {
                list.add(item(str(e.getAsJsonObject(), "text"), str(e.getAsJsonObject(), "value")));
            }
        }
        return list;
    }

    static boolean inDict(StubServer s, String code, String value) {
        for (JsonElement e : dictItems(s, code)) {
            if (str(e.getAsJsonObject(), "value").equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject item(String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("title", text);
        o.addProperty("value", value);
        return o;
    }

    static String camel(String column) {
        StringBuilder sb = new StringBuilder();
        for (String part : column.split("_")) {
            sb.append(sb.length() == 0 ? part : part.substring(0, 1).toUpperCase() + part.substring(1));
        }
        return sb.toString();
    }

    static boolean mine(JsonObject row, StubServer.Req q) {
        return str(row, "owner").equals(str(q.user, "username"));
    }

    /** True when every named query value that is given equals the row's value. */
    static boolean matches(JsonObject row, StubServer.Req q, String... keys) {
        for (String k : keys) {
            if (!q.q(k).isEmpty() && !q.q(k).equals(str(row, k))) {
                return false;
            }
        }
        return true;
    }

    static Object file(StubServer s, String key) {
        byte[] bytes = s.files().get(key);
        if (bytes == null) {
            return StubServer.json(404, fail("No such file: " + key));
        }
        StubServer.Reply r = new StubServer.Reply(200, StubServer.contentType(key), bytes);
        r.disposition = "attachment; filename=\"" + key.substring(key.lastIndexOf('/') + 1) + "\"";
        return r;
    }
}
