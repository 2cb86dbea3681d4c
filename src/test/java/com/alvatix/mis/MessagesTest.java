/*
 * Covers the message center and a category's message list against the test server's "messages"
 * data. The center lists eight categories, each with an unread badge, and a row opens
 * MessageListActivity, whose title carries the category's unread count. Tests open a message by
 * tap, by long press or with all-read, then check the server's readFlag values, the title count,
 * the rows' unread marks and which activity and extras each message type starts. openList reaches
 * a category the way a user would, through the center's row for that category's code.
 */
package com.alvatix.mis;

import static com.alvatix.mis.ContactsTest.row;
import static com.alvatix.mis.ContactsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.ui.activity.DurationManagementDetailActivity;
import com.alvatix.mis.ui.activity.MessageCenterActivity;
import com.alvatix.mis.ui.activity.MessageListActivity;
import com.alvatix.mis.ui.activity.TaskDetailActivity;
import com.alvatix.mis.ui.activity.WebViewActivity;
import com.alvatix.mis.ui.adapter.MessageAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/** J27 message center, J28 message list. */
public class MessagesTest extends AppTestBase {

    @Test
    public void centerShowsCategoriesWithUnreadBadgesAndACategoryOpensItsList() {
        loginAs("E1001", "Pass1234");
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(app, MessageCenterActivity.class)).setup();
        RecyclerView categories = controller.get().findViewById(R.id.rv_list);
        idleUntil(() -> categories.getAdapter() != null);
        assertEquals(List.of("Notices", "Process reminders", "Project management", "Technology management",
                "Audit management", "Third-party platform reminders", "Party building", "Other"),
                texts(categories, R.id.tv_title));
        // One badge number per category, in row order. The Process reminders row shows 12, which
        // matches the title of the list it opens.
        assertEquals(List.of(1, 12, 2, 1, 0, 0, 1, 1), badges(categories));

        row(categories, 1).performClick();
        MessageListActivity list = startNext(MessageListActivity.class);
        assertEquals("Process reminders(12)", text(list, R.id.tv_title));
        RecyclerView messages = list.findViewById(R.id.rv_list);
        idleUntil(() -> messages.getAdapter() != null);
        // Opening the first row marks it read. The title drops from 12 to 11 and the row loses the
        // drawable at the end of its title, which unread rows keep.
        row(messages, 0).performClick();
        idleUntil(() -> text(list, R.id.tv_title).equals("Process reminders(11)"));
        assertNull(((TextView) row(messages, 0).findViewById(R.id.tv_title)).getCompoundDrawables()[2]);
        assertTrue(((TextView) row(messages, 1).findViewById(R.id.tv_title)).getCompoundDrawables()[2] != null);

        // Pausing and resuming the center makes it fetch the counts again, so its badge follows
        // the read made in the list.
        controller.pause().resume();
        idleUntil(() -> badges(categories).get(1) == 11);
    }

    @Test
    public void listPagesFiltersUnreadAndKeepsPagingRightAfterRowsAreRead() {
        MessageListActivity list = openList("2");
        RecyclerView messages = list.findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        idleUntil(() -> messages.getAdapter() != null);
        // The first page holds 10 rows. autoLoadMore adds the rest for 16 in total, and after that
        // a further request is refused because no rows remain.
        assertEquals(10, messages.getAdapter().getItemCount());
        assertEquals("Approval request 1", texts(messages, R.id.tv_title).get(0));
        assertTrue(refresh.autoLoadMore());
        idleUntil(() -> messages.getAdapter().getItemCount() > 10);
        assertEquals(16, messages.getAdapter().getItemCount());
        idleFor(3000);
        assertTrue(!refresh.autoLoadMore());

        // The unread filter reloads the list with 10 rows and leaves out Approval request 9, which
        // is already read.
        list.findViewById(R.id.cb_unread).performClick();
        idleUntil(() -> messages.getAdapter().getItemCount() == 10);
        assertTrue(!texts(messages, R.id.tv_title).contains("Approval request 9"));

        row(messages, 0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Variable.BASE_URL_WEB + "/#/main/myNewTaskDetail?taskId=T201&instanceId=I201&from=notice",
                web.getStringExtra("load_url"));
        // Opening a row from the unread list marks it read on the server, removes it from the list
        // and lowers the title count.
        idleUntil(() -> messages.getAdapter().getItemCount() == 9);
        assertEquals("1", readFlag("A003"));
        assertEquals("Process reminders(11)", text(list, R.id.tv_title));

        // A long press shows a popup, and a click on its content marks that row read as well.
        row(messages, 0).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        idleUntil(() -> messages.getAdapter().getItemCount() == 8);
        assertEquals("1", readFlag("A004"));
        assertEquals("Process reminders(10)", text(list, R.id.tv_title));

        idleFor(3000);
        assertTrue(refresh.autoLoadMore());
        // Paging has to account for the two rows that dropped out of the unread list. With 12
        // unread at first and 2 read since, 10 remain: 8 on screen and 2 loaded now, all
        // different, the last being Approval request 16.
        idleUntil(() -> messages.getAdapter().getItemCount() > 8);
        List<String> titles = texts(messages, R.id.tv_title);
        assertEquals(10, titles.size());
        assertEquals(10, new HashSet<>(titles).size());
        assertEquals("Approval request 16", titles.get(9));

        // A tap while no click listener is set does nothing.
        ((MessageAdapter) messages.getAdapter()).setOnItemClickListener(null);
        row(messages, 0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openingAMessageRoutesByCategoryAndBusinessType() {
        // Project management rows route by business type: a task opens TaskDetailActivity with the
        // user's work number and token, and two other types open DurationManagementDetailActivity
        // with type 1 and type 5.
        MessageListActivity project = openList("3");
        RecyclerView rows = project.findViewById(R.id.rv_list);
        idleUntil(() -> rows.getAdapter() != null);
        row(rows, 0).performClick();
        Intent task = startedIntent(TaskDetailActivity.class);
        assertEquals("PT001", task.getStringExtra("id"));
        assertEquals("E1001", task.getStringExtra("work_no"));
        assertTrue(!task.getStringExtra("token").isEmpty());
        row(rows, 1).performClick();
        Intent schedule = startedIntent(DurationManagementDetailActivity.class);
        assertEquals("SC001", schedule.getStringExtra("id"));
        assertEquals(1, schedule.getIntExtra("type", 0));
        row(rows, 2).performClick();
        Intent levy = startedIntent(DurationManagementDetailActivity.class);
        assertEquals("LV001", levy.getStringExtra("id"));
        assertEquals(5, levy.getIntExtra("type", 0));
        idleUntil(() -> "1".equals(readFlag("A015")) && "1".equals(readFlag("A016")));

        // A party building message opens its web page with busId, anntId and Id carried in the
        // route's query.
        MessageListActivity party = openList("13");
        RecyclerView partyRows = party.findViewById(R.id.rv_list);
        idleUntil(() -> partyRows.getAdapter() != null);
        row(partyRows, 0).performClick();
        assertEquals(Variable.BASE_URL_WEB + "/#/main/partyMemberBirthday/workDepartmentDate?busId=B001&anntId=A019&Id=S019",
                startedIntent(WebViewActivity.class).getStringExtra("load_url"));
    }

    @Test
    public void allReadMarksTheCategoryReadAndClearsTheTitleCount() {
        MessageListActivity list = openList("2");
        RecyclerView messages = list.findViewById(R.id.rv_list);
        idleUntil(() -> messages.getAdapter() != null);
        assertTrue(((TextView) row(messages, 0).findViewById(R.id.tv_title)).getCompoundDrawables()[2] != null);

        // btn_first in the confirm dialog cancels, so A003 stays unread. btn_second confirms,
        // which clears the title count and the rows' unread marks.
        list.findViewById(R.id.iv_all_read).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        idleFor(500);
        assertEquals("0", readFlag("A003"));
        list.findViewById(R.id.iv_all_read).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        idleUntil(() -> text(list, R.id.tv_title).equals("Process reminders"));
        for (String id : new String[]{"A003", "A010", "A026"}) {
            assertEquals("1", readFlag(id));
        }
        // A001 and A022 stay unread, so all-read does not mark every message on the server.
        assertEquals("0", readFlag("A001"));
        assertEquals("0", readFlag("A022"));
        assertNull(((TextView) row(messages, 0).findViewById(R.id.tv_title)).getCompoundDrawables()[2]);
    }

    @Test
    public void aRefusedMarkShowsTheServersMessageAndKeepsTheCount() {
        MessageListActivity list = openList("2");
        RecyclerView messages = list.findViewById(R.id.rv_list);
        idleUntil(() -> messages.getAdapter() != null);
        // Giving A003 to another user makes the server refuse the mark. The app must show the
        // server's message and keep both the count and the rows unchanged.
        for (JsonElement e : server.data().getAsJsonArray("messages")) {
            if ("A003".equals(e.getAsJsonObject().get("anntId").getAsString())) {
                e.getAsJsonObject().addProperty("username", "E1002");
            }
        }
        row(messages, 0).performClick();
        idleUntil(() -> "No such message: A003".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Process reminders(12)", text(list, R.id.tv_title));
        assertEquals(10, messages.getAdapter().getItemCount());
    }

    /** Opens a category's list as the message center does. */
    private MessageListActivity openList(String category) {
        loginAs("E1001", "Pass1234");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(app, MessageCenterActivity.class)).setup().get();
        RecyclerView categories = center.findViewById(R.id.rv_list);
        idleUntil(() -> categories.getAdapter() != null);
        // Category codes in the center's row order. The category must be one of these eight,
        // because a code missing from the list gives position -1.
        List<String> codes = List.of("1", "2", "3", "5", "7", "12", "13", "100");
        row(categories, codes.indexOf(category)).performClick();
        return startNext(MessageListActivity.class);
    }

    private Intent startedIntent(Class<?> activity) {
        // Takes the next recorded start off the queue, so each call checks a different start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String readFlag(String anntId) {
        // Returns the readFlag text of the message with that anntId, or null when no message has
        // that id.
        for (JsonElement e : server.data().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (anntId.equals(m.get("anntId").getAsString())) {
                return m.get("readFlag").getAsString();
            }
        }
        return null;
    }

    /** The number on each row's badge. */
    private static List<Integer> badges(RecyclerView rv) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Looks for a QBadgeView among the children of the parent of each row's iv_badge view.
            // A row without one adds nothing, so the list can be shorter than the row count.
            ViewGroup holder = (ViewGroup) row(rv, i).findViewById(R.id.iv_badge).getParent();
            for (int c = 0; c < holder.getChildCount(); c++) {
                if (holder.getChildAt(c) instanceof QBadgeView) {
                    out.add(((QBadgeView) holder.getChildAt(c)).getBadgeNumber());
                }
            }
        }
        return out;
    }
}
