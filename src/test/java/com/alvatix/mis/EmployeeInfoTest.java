/*
 * Drives the employee entry screen in Robolectric against the test server's data. Each test logs
 * in, opens the screen with the work number and token extras, waits for the list, then reads and
 * taps rows. The helpers row, content, title and tapForPicker all work on the screen and rows
 * fields that open sets, so open must run first in every test. The tests check that the loaded
 * record fills seventeen text rows plus signature and photo rows, that the company, department and
 * post pickers cascade, and that dictionary, date and picture rows open the right dialog or
 * activity. They also check that empty values, a lost network or a missing record open nothing.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.ui.activity.PersonalEditActivity;
import com.alvatix.mis.ui.activity.ViewPictureActivity;
import com.alvatix.mis.ui.widget.common.EntryInfoEditText;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/** J22: employee entry info (PersonalEditActivity hosting EmployeeInfoFragment; opened by nothing). */
public class EmployeeInfoTest extends AppTestBase {

    /**
     * Set by open and read by every helper below; they stay null until open has run.
     */
    private PersonalEditActivity screen;
    private RecyclerView rows;

    /** Starts the screen by an Intent with the extras its code reads and waits for the record. */
    private void open(String username, String password) {
        loginAs(username, password);
        // The token comes from the login JSON that loginAs leaves in shared preferences under
        // login_info_json.
        String token = JsonUtil.fromJson(SharedPrefUtils.getString(app, "login_info_json"), LoginResult.class).getToken();
        Intent intent = new Intent(app, PersonalEditActivity.class)
                .putExtra(PersonalEditActivity.WORK_NO, username)
                .putExtra(PersonalEditActivity.TOKEN, token);
        // setup takes the activity through create, start and resume, but the list can still be
        // absent, so the wait below polls until it appears.
        screen = Robolectric.buildActivity(PersonalEditActivity.class, intent).setup().get();
        idleUntil(() -> screen.findViewById(R.id.rv_employee_info) != null);
        rows = screen.findViewById(R.id.rv_employee_info);
    }

    /** The row at a position, scrolled into view. */
    private View row(int position) {
        rows.scrollToPosition(position);
        // The pause lets the scroll lay out the row; without it findViewHolderForAdapterPosition
        // can return null, and reading itemView then throws.
        idleFor(50);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String content(int position) {
        View v = row(position);
        EntryInfoEditText edit = v.findViewById(R.id.eiet_content);
        // A row shows either an editable field or a plain text view, and this reads whichever one
        // is visible, so text rows and picker rows go through the same helper.
        return edit.getVisibility() == View.VISIBLE ? edit.getEdit().getText().toString()
                : ((TextView) v.findViewById(R.id.tv_content)).getText().toString();
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps a row and waits for the option picker it opens. */
    private AlertDialog tapForPicker(int position) {
        // The dialog is compared by identity, so the wait ends only once a new dialog, not one
        // left from an earlier tap, is showing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(position).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String[] options(AlertDialog picker) {
        // Labels come from the dialog list's adapter through String.valueOf, so a null item would
        // read as "null".
        String[] items = new String[picker.getListView().getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(picker.getListView().getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void recordFillsTheRowsAndCompanyDepartmentPostCascade() {
        open("E1001", "Pass1234");
        // The company row gets text only once the record reply has arrived, so this gates every
        // check below.
        idleUntil(() -> !content(0).isEmpty());
        String[] titles = {"Company", "Department", "Post", "Name", "ID number", "Mobile phone", "Date of birth",
                "Started working", "Sex", "Employee type", "Email", "Marital status", "Ethnicity", "Household type",
                "Household registration", "Residential address", "Only-child certificate"};
        String[] values = {"First Branch Company", "Engineering Department", "Site Engineer", "Li Wei",
                "450103198805120011", "13800001001", "1988-05-12", "2012-07-01", "Male", "Regular employee",
                "li.wei@alvatix.example", "Married", "Han", "Urban", "Nanning", "12 Riverside Road, Nanning", "No"};
        // Nineteen rows: the seventeen titled text rows checked in the loop, plus Signature and
        // Photo.
        assertEquals(19, rows.getAdapter().getItemCount());
        for (int i = 0; i < values.length; i++) {
            assertEquals(titles[i], title(i));
            assertEquals(titles[i], values[i], content(i));
        }
        assertEquals("Signature", title(17));
        assertEquals("Photo", title(18));

        // Item 0 is the company already shown, so picking it leaves department and post as they
        // were; picking item 1 below is a change and clears both.
        shadowOf(tapForPicker(0)).clickOnItem(0);
        assertEquals("Engineering Department", content(1));
        assertEquals("Site Engineer", content(2));
        AlertDialog companies = tapForPicker(0);
        assertEquals("[First Branch Company, Second Branch Company, Subcontractor Partners]",
                Arrays.toString(options(companies)));
        shadowOf(companies).clickOnItem(1);
        assertEquals("Second Branch Company", content(0));
        assertEquals("", content(1));
        assertEquals("", content(2));

        // After the company change, the department list holds only that company's single
        // department.
        AlertDialog departments = tapForPicker(1);
        assertEquals("[Project Management Department]", Arrays.toString(options(departments)));
        shadowOf(departments).clickOnItem(0);
        assertEquals("Project Management Department", content(1));

        AlertDialog posts = tapForPicker(2);
        assertEquals("[Project Manager]", Arrays.toString(options(posts)));
        shadowOf(posts).clickOnItem(0);
        assertEquals("Project Manager", content(2));

        // Picking the department that is already chosen keeps the post it already had.
        shadowOf(tapForPicker(1)).clickOnItem(0);
        assertEquals("Project Manager", content(2));
    }

    @Test
    public void dictionaryDateAndPictureRows() {
        open("E1001", "Pass1234");
        idleUntil(() -> !content(0).isEmpty());
        // dictRows and codes pair by index: i = 0 taps row 8, Sex, and expects the first entry of
        // user_xb; i = 6 taps row 16 against true_or_false.
        int[] dictRows = {8, 9, 11, 12, 13, 14, 16};
        String[] codes = {"user_xb", "user_type", "user_hyzk", "user_mz", "user_hklx", "user_hjszd", "true_or_false"};
        for (int i = 0; i < dictRows.length; i++) {
            AlertDialog picker = tapForPicker(dictRows[i]);
            JsonArray dict = server.data().getAsJsonObject("dicts").getAsJsonArray(codes[i]);
            assertEquals(dict.size(), options(picker).length);
            shadowOf(picker).clickOnItem(0);
            // A picked entry shows its "text" field, not its value.
            assertEquals(dict.get(0).getAsJsonObject().get("text").getAsString(), content(dictRows[i]));
        }

        // The date row opens a DatePickerDialog rather than an AlertDialog, so the dialog is read
        // through ShadowDialog.
        row(6).performClick();
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // The latest date allowed is today, and the picker opens on the stored birth year, 1988.
        assertEquals(today.get(Calendar.YEAR), yearOf(dates.getDatePicker().getMaxDate()));
        assertTrue(dates.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        assertEquals(1988, dates.getDatePicker().getYear());
        // Months in updateDate start at zero, so (1990, 2, 5) shows as 1990-03-05.
        dates.updateDate(1990, 2, 5);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1990-03-05", content(6));
        // Changing another row afterwards leaves the chosen date in place.
        shadowOf(tapForPicker(8)).clickOnItem(1);
        assertEquals("1990-03-05", content(6));

        // The photo row, 18, and the signature row, 17, each start ViewPictureActivity with a
        // pic_url extra ending in that picture's path.
        row(18).performClick();
        Intent picture = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("pic_url").endsWith("/employee/e1001-photo.png"));
        row(17).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("pic_url").endsWith("/employee/e1001-sign.png"));
    }

    @Test
    public void emptyRowsAndNoNetworkOpenNothing() {
        // Blanks the photo and contactArea of the first server record before the screen loads it.
        JsonObject record = server.data().getAsJsonArray("employeeInfo").get(0).getAsJsonObject();
        record.addProperty("photo", "");
        record.addProperty("contactArea", "");
        open("E1001", "Pass1234");
        idleUntil(() -> !content(0).isEmpty());
        // Scrolled down, the empty address row gets a holder that an upper edit row left.
        rows.scrollBy(0, 5000);
        assertEquals("", content(15));
        // With an empty photo value, tapping the photo row starts no activity.
        row(18).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A null active network makes the app see itself as offline, so the Sex picker never opens
        // and the row keeps Male.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row(8).performClick();
        idleFor(500);
        // A null latest alert dialog shows that no alert dialog was opened at all in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Male", content(8));
    }

    @Test
    public void pickersKeepTheChosenEntryAndDepartmentAndPostWaitForTheRecord() {
        // An entry without text comes first in the sex list and in the department's posts.
        JsonObject blank = new JsonObject();
        // A blank entry with empty text and value "0" is put ahead of the real user_xb entries.
        blank.addProperty("text", "");
        blank.addProperty("value", "0");
        JsonArray sexes = new JsonArray();
        sexes.add(blank);
        sexes.addAll(server.data().getAsJsonObject("dicts").getAsJsonArray("user_xb"));
        server.data().getAsJsonObject("dicts").add("user_xb", sexes);
        JsonObject blankPost = new JsonObject();
        blankPost.addProperty("postCode", "P0100");
        blankPost.addProperty("postName", "");
        // Departs index 2 is the department whose posts the post row lists below; a post with
        // empty postName is put first.
        JsonObject depart = server.data().getAsJsonArray("departs").get(2).getAsJsonObject();
        JsonArray posts = new JsonArray();
        posts.add(blankPost);
        posts.addAll(depart.getAsJsonArray("posts"));
        depart.add("posts", posts);
        open("E1001", "Pass1234");
        idleUntil(() -> !content(0).isEmpty());
        AlertDialog sex = tapForPicker(8);
        // The blank entries do not appear in either picker, yet the indexes of the remaining
        // entries still map to the right choices.
        assertEquals("[Male, Female]", Arrays.toString(options(sex)));
        shadowOf(sex).clickOnItem(1);
        assertEquals("Female", content(8));
        AlertDialog post = tapForPicker(2);
        assertEquals("[Site Engineer, Quality Inspector, Surveyor]", Arrays.toString(options(post)));
        shadowOf(post).clickOnItem(1);
        assertEquals("Quality Inspector", content(2));

        // Without the record no row has a current entry to pick against.
        server.data().getAsJsonArray("employeeInfo").remove(0);
        // With the record removed, the screen opens with no current values, so no content wait is
        // possible and a fixed pause is used instead.
        open("E1001", "Pass1234");
        idleFor(1000);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Taps company, department, post and sex, then company and sex again, pausing after each;
        // the unchanged latest dialog shows that none of them opened a picker.
        for (int position : new int[] {0, 1, 2, 8, 0, 8}) {
            row(position).performClick();
            idleFor(500);
        }
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Turns epoch milliseconds into a calendar year in the default time zone.
     */
    private static int yearOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }
}
