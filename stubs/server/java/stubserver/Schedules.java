/*
 * Stand-in server (see StubServer): schedules (master type 1, year type 2, levy/demolition change
 * type 5: list, detail, delay, progress save, approval start) and project planning tasks (list,
 * detail, verification, commit). Remaining days and warning levels follow today's date.
 */
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The same four routes are registered for each of three schedule modules. Each list keeps only its
 * own scheduleType, but detail, delay and edit accept any type in the module's family: types 1 and
 * 2 together, or 5 alone. One shared approval-start route and the planning-task routes follow.
 * Stored rows are edited in place. schedule() and task() return decorated copies with dictionary
 * texts, attachments and the fields from timing(). Membership of a task goes by workNo in a comma
 * list. Schedules move from status 1 to 2 when approval starts. Tasks move from 1 or 4 to 2 on
 * commit, then from 2 to 3 or 4 on verification.
 */
class Schedules {

    static final String[] SCHEDULE_DICTS = {"bpmStatus:bpm_status", "isMilestoneNode:yn", "isCriticalMission:yn",
            "isDelay:yn", "isA:yn", "controlLevel:control_level", "nodeType:node_type",
            "projectClassification:project_classification", "responsiblePerson:@user", "finishPerson:@user",
            "verificationPerson:@user", "branchId:@depart"};
    static final String[] TASK_DICTS = {"taskStatus:task_status", "responsiblePerson:@user",
            "verificationPerson:@user", "finishPerson:@user", "planningProject:planning_project"};
    static final String[] FLOWS = {"", "dev_project_schedule_detail_001", "dev_project_schedule_detail_002", "", "",
            "dev_project_levy_demolition_change_detail_001"};

    static void register(StubServer s) {
        String[][] modules = {{"projectSchedule/projectMasterSchedule", "1"}, {"projectSchedule/projectYearSchedule", "2"},
                {"levyDemolitionChange/projectLevyDemolitionChange", "5"}};
        for (String[] m : modules) {
            int type = Integer.parseInt(m[1]);
            List<Integer> family = type == 5 ? Arrays.asList(5) : Arrays.asList(1, 2);
            s.route("GET " + m[0] + "/getMobileList", q -> {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : s.rows("schedules", x -> type == x.get("scheduleType").getAsInt()
                        && (!"1".equals(q.q("isShowUnfinished")) || !"3".equals(str(x, "bpmStatus"))))) {
                    JsonObject r = schedule(s, o);
                    r.remove("projectPostponeSituationPages");
                    rows.add(r);
                }
                return ok(page(rows, q));
            });
            s.route("GET " + m[0] + "/getMobileDetail", q -> {
                JsonObject o = scheduleById(s, q.q("id"), family);
                return o == null ? fail("No such schedule item: " + q.q("id")) : ok(schedule(s, o));
            });
            s.route("POST " + m[0] + "/delay", q -> {
                JsonObject o = scheduleById(s, q.b("detailId"), family);
                if (o == null) {
                    return fail("No such schedule item: " + q.b("detailId"));
                }
                if (q.b("reason").trim().isEmpty()) {
                    return fail("A reason is required");
                }
                if (!q.b("extensionDate").matches("\\d{4}-\\d{2}-\\d{2}") || q.b("extensionDate").compareTo(str(o, "planEndDate")) <= 0) {
                    return fail("The new end date must be after the planned end date " + str(o, "planEndDate"));
                }
                JsonObject d = new JsonObject();
                d.addProperty("id", s.nextId("PP"));
                d.addProperty("detailId", str(o, "id"));
                d.addProperty("reason", q.b("reason"));
                d.addProperty("planEndDate", str(o, "planEndDate"));
                d.addProperty("extensionDate", q.b("extensionDate"));
                d.addProperty("createBy", str(q.user, "username"));
                d.addProperty("createTime", StubServer.now());
                if (!o.has("projectPostponeSituationPages")) {
                    o.add("projectPostponeSituationPages", new JsonArray());
                }
                o.getAsJsonArray("projectPostponeSituationPages").add(d);
                o.addProperty("planEndDate", q.b("extensionDate"));
                o.addProperty("isDelay", "1");
                return ok(null, "Delay saved");
            });
            s.route("PUT " + m[0] + "/editProjectScheduleDetail", q -> {
                JsonObject o = scheduleById(s, q.b("id"), family);
                if (o == null) {
                    return fail("No such schedule item: " + q.b("id"));
                }
                if (!"1".equals(str(o, "bpmStatus"))) {
                    return fail("This item has already been submitted");
                }
                StubServer.copy(q.body, o, "actualStartDate", "actualEndDate", "verificationInfo", "remark");
                o.addProperty("updateTime", StubServer.now());
                return ok(null, "Saved");
            });
        }
        s.route("POST projectSchedule/projectMasterSchedule/startMutilProcess", q -> {
            JsonObject o = scheduleById(s, q.b("id"), Arrays.asList(1, 2, 5));
            if (o == null) {
                return fail("No such schedule item: " + q.b("id"));
            }
            if (!FLOWS[o.get("scheduleType").getAsInt()].equals(q.b("flowCode"))) {
                return fail("Wrong process for this item: " + q.b("flowCode"));
            }
            if (!"1".equals(str(o, "bpmStatus"))) {
                return fail("The approval process has already started");
            }
            o.addProperty("bpmStatus", "2");
            o.addProperty("verifySubmissionTime", StubServer.now());
            o.addProperty("finishPerson", str(q.user, "username"));
            return ok(null, "Approval process started");
        });

        s.route("GET projectPlanningTask/getMobileList", q -> {
            List<JsonObject> rows = new ArrayList<>();
            myTasks(s, q.user, "1".equals(q.q("isShowUnfinished"))).forEach(t -> rows.add(task(s, t)));
            return ok(page(rows, q));
        });
        s.route("GET projectPlanningTask/getMobileDetail", q -> {
            JsonObject t = s.find("planningTasks", "id", q.q("id"));
            return t == null ? fail("No such task: " + q.q("id")) : ok(task(s, t));
        });
        s.route("GET projectPlanningTask/verification", q -> {
            JsonObject t = s.find("planningTasks", "id", q.q("arrangeId"));
            if (t == null) {
                return fail("No such task: " + q.q("arrangeId"));
            }
            if (!isIn(t, "verificationPerson", q.user)) {
                return fail("You are not the verifier of this task");
            }
            if (!"2".equals(str(t, "taskStatus"))) {
                return fail("The task is not waiting for verification");
            }
            if (!q.q("opinion").matches("[34]")) {
                return fail("Unknown opinion: " + q.q("opinion"));
            }
            t.addProperty("taskStatus", q.q("opinion"));
            t.addProperty("verifyFinishedTime", StubServer.now());
            return ok(null, "3".equals(q.q("opinion")) ? "Verification passed" : "Verification failed");
        });
        s.route("GET projectPlanningTask/commit", q -> {
            JsonObject t = s.find("planningTasks", "id", q.q("id"));
            if (t == null) {
                return fail("No such task: " + q.q("id"));
            }
            if (!isIn(t, "responsiblePerson", q.user)) {
                return fail("You are not responsible for this task");
            }
            if (!str(t, "taskStatus").matches("[14]")) {
                return fail("The task is not waiting for progress input");
            }
            if (q.q("actualStartDate").isEmpty() || q.q("actualEndDate").isEmpty()) {
                return fail("Actual start and end dates are required");
            }
            t.addProperty("actualStartDate", q.q("actualStartDate"));
            t.addProperty("actualEndDate", q.q("actualEndDate"));
            t.addProperty("verificationInfo", q.q("verificationInfo"));
            t.addProperty("taskStatus", "2");
            t.addProperty("finishPerson", str(q.user, "workNo"));
            t.addProperty("verifySubmissionTime", StubServer.now());
            return ok(null, "Submitted for verification");
        });
    }

    static JsonObject scheduleById(StubServer s, String id, List<Integer> types) {
        JsonObject o = s.find("schedules", "id", id);
        return o != null && types.contains(o.get("scheduleType").getAsInt()) ? o : null;
    }

    static int unfinished(StubServer s, int type) {
        return s.rows("schedules", o -> o.get("scheduleType").getAsInt() == type && !"3".equals(str(o, "bpmStatus"))).size();
    }

    /** Tasks the user is responsible for or verifies; unfinished = not passed yet. */
    static List<JsonObject> myTasks(StubServer s, JsonObject user, boolean unfinishedOnly) {
        return s.rows("planningTasks", t -> (isIn(t, "responsiblePerson", user) || isIn(t, "verificationPerson", user))
                && (!unfinishedOnly || !"3".equals(str(t, "taskStatus"))));
    }

    static boolean isIn(JsonObject row, String field, JsonObject user) {
        return Arrays.asList(str(row, field).split(",")).contains(str(user, "workNo"));
    }

    static JsonObject schedule(StubServer s, JsonObject o) {
        JsonObject r = s.decorate(o, SCHEDULE_DICTS);
        timing(r, "bpmStatus");
        r.add("verificationInfoList", StubServer.attachments(str(o, "verificationInfo")));
        if (!r.has("projectPostponeSituationPages")) {
            r.add("projectPostponeSituationPages", new JsonArray());
        }
        r.addProperty("currentTime", StubServer.now());
        return r;
    }

    static JsonObject task(StubServer s, JsonObject t) {
        JsonObject r = s.decorate(t, TASK_DICTS);
        timing(r, "taskStatus");
        r.add("verificationInfoList", StubServer.attachments(str(t, "verificationInfo")));
        r.addProperty("serverDate", StubServer.today());
        return r;
    }

    /** Days left to the planned end and the warning level (red when late, then orange, yellow, blue). */
    static void timing(JsonObject r, String statusField) {
        if ("3".equals(str(r, statusField)) || str(r, "planEndDate").length() < 10) {
            r.addProperty("timeRemaining", 0);
            r.addProperty("warningLevel", str(r, "warningLevel"));
            return;
        }
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(r, "planEndDate").substring(0, 10)));
        r.addProperty("timeRemaining", days);
        r.addProperty("warningLevel", days < 0 ? "red" : days <= 7 ? "orange" : days <= 30 ? "yellow" : "blue");
    }
}
