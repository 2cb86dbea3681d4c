/*
 * Stand-in server (see StubServer): contacts and messages - the department tree and search, the
 * paged address list, message counts by category, paged messages, mark read and read all.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Routes here read the in-memory departs, users, msgCategories and messages tables. The department
 * tree grows by calling node recursively, starting from rows with an empty parentId, while search
 * returns flat nodes. The address list pages the matching users before it reshapes each record.
 * The count, list and read-all routes go through messages(), which keeps only the logged-in user's
 * rows. Marking a message read edits the stored row in place, so later counts drop.
 */
class Contacts {

    static void register(StubServer s) {
        s.route("GET sys/sysDepart/queryTreeList", q -> {
            JsonArray roots = new JsonArray();
            for (JsonObject d : s.rows("departs", o -> str(o, "parentId").isEmpty())) {
                roots.add(node(s, d, true));
            }
            return ok(roots);
        });
        s.route("GET sys/sysDepart/searchBy", q -> {
            JsonArray list = new JsonArray();
            String word = q.q("keyWord").trim();
            for (JsonObject d : s.rows("departs", o -> !word.isEmpty() && str(o, "departName").contains(word))) {
                list.add(node(s, d, false));
            }
            return ok(list);
        });
        s.route("GET sys/user/queryByOrgCodeForAddressList", q -> {
            List<JsonObject> staff = s.rows("users", o -> str(o, "department").startsWith(q.q("orgCode"))
                    && StubServer.contains(o, "realname", q.q("realname"))
                    && StubServer.contains(o, "workNo", q.q("workNo")));
            JsonObject p = page(staff, q);
            JsonArray records = new JsonArray();
            p.getAsJsonArray("records").forEach(e -> {
                JsonObject u = e.getAsJsonObject();
                JsonObject r = new JsonObject();
                StubServer.copy(u, r, "realname", "workNo", "username", "post", "phone", "email", "avatar", "sex");
                r.addProperty("userId", str(u, "id"));
                r.addProperty("departId", str(u, "department"));
                r.addProperty("departName", s.dictText("@depart", str(u, "department")));
                records.add(r);
            });
            p.add("records", records);
            return ok(p);
        });

        s.route("GET sys/sysAnnouncementSend/getTotalMessageCount", q -> {
            JsonArray list = new JsonArray();
            int total = 0;
            for (JsonObject c : s.rows("msgCategories", o -> true)) {
                int unread = messages(s, q, str(c, "msgCategory"), true).size();
                JsonObject o = c.deepCopy();
                o.addProperty("msgCategorySum", unread);
                list.add(o);
                total += unread;
            }
            JsonObject r = new JsonObject();
            r.addProperty("total", total);
            r.add("list", list);
            return ok(r);
        });
        s.route("GET sys/sysAnnouncementSend/getMyAnnouncementSend", q -> {
            List<JsonObject> rows = messages(s, q, q.q("msgCategory"), "0".equals(q.q("readFlag")));
            rows.sort((a, b) -> str(b, "sendTime").compareTo(str(a, "sendTime")));
            JsonObject p = page(rows, q, Math.max(0, q.qi("readCount", 0)));
            p.addProperty("unread", messages(s, q, q.q("msgCategory"), true).size());
            return ok(p);
        });
        s.route("PUT sys/sysAnnouncementSend/editByAnntIdAndUserId", q -> {
            List<JsonObject> rows = s.rows("messages", o -> str(o, "anntId").equals(q.b("anntId"))
                    && str(o, "username").equals(str(q.user, "username")));
            if (rows.isEmpty()) {
                return fail("No such message: " + q.b("anntId"));
            }
            markRead(rows.get(0));
            return ok(new com.google.gson.JsonPrimitive(q.b("anntId")), "Marked as read");
        });
        s.route("PUT sys/sysAnnouncementSend/readAll/*", q -> {
            List<JsonObject> rows = messages(s, q, q.rest, true);
            rows.forEach(Contacts::markRead);
            return ok(null, rows.size() + " messages marked as read");
        });
    }

    /** A department node; with children=true the whole subtree below it. */
    static JsonObject node(StubServer s, JsonObject d, boolean children) {
        JsonObject n = new JsonObject();
        String code = str(d, "orgCode");
        n.addProperty("id", code);
        n.addProperty("key", code);
        n.addProperty("title", str(d, "departName"));
        n.addProperty("orgCode", code);
        n.addProperty("parentId", str(d, "parentId"));
        List<JsonObject> kids = s.rows("departs", o -> str(o, "parentId").equals(code));
        n.addProperty("isLeaf", kids.isEmpty());
        if (children && !kids.isEmpty()) {
            JsonArray a = new JsonArray();
            kids.forEach(k -> a.add(node(s, k, true)));
            n.add("children", a);
        }
        return n;
    }

    /** The current user's messages of a category (all categories when empty), unread ones only if asked. */
    static List<JsonObject> messages(StubServer s, StubServer.Req q, String category, boolean unreadOnly) {
        return s.rows("messages", o -> str(o, "username").equals(str(q.user, "username"))
                && (category.isEmpty() || str(o, "msgCategory").equals(category))
                && (!unreadOnly || "0".equals(str(o, "readFlag"))));
    }

    static void markRead(JsonObject m) {
        m.addProperty("readFlag", "1");
        m.addProperty("readTime", StubServer.now());
    }
}
