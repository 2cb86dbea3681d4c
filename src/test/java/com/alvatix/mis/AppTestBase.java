package com.alvatix.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.dto.LoginResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.mgr.LoginHttpMgr;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.ui.activity.ViewPictureActivity;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * Starts the stand-in server for each test and points the app at it, as the README's run does.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected StubServer server;
    protected MisApplication app;

    @Before
    public void startServer() throws Exception {
        // The event bus is app-wide: screens left by earlier tests in this JVM must not hear this test.
        Field bus = RxBus.class.getDeclaredField("mDefault");
        bus.setAccessible(true);
        bus.set(null, null);
        server = StubServer.start(0);
        String root = server.baseUrl().replaceAll("/$", "");
        Variable.BASE_URL = root;
        Variable.BASE_URL_WEB = root + "/app";
        Variable.BASE_URL_FR = root;
        Variable.BASE_URL_PREVIEW = root;
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.SEND_SMS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies come from the server's threads). */
    protected void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed messages (the app's handler delays) run. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The server's reply to a login through the app's own call. */
    protected CommonResult<Object> loginReply(String username, String password) {
        AtomicReference<CommonResult<Object>> reply = new AtomicReference<>();
        LoginHttpMgr.requestLoginWithUrl(username, password, new IHttpResponse<CommonResult<Object>>() {
            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(CommonResult<Object> result) {
                reply.set(result);
            }

            @Override
            public void onCompleted() {
            }
        });
        idleUntil(() -> reply.get() != null);
        return reply.get();
    }

    /** Logs in through the app's own call and saves the login as LoginActivity does. */
    protected void loginAs(String username, String password) {
        CommonResult<Object> reply = loginReply(username, password);
        SharedPrefUtils.putBoolean(app, "login_is_success", true);
        SharedPrefUtils.putString(app, "last_login_username", username);
        SharedPrefUtils.putString(app, "last_login_password", password);
        SharedPrefUtils.putString(app, "login_info_json", JsonUtil.toJson(reply.getResult()));
    }

    /** The token of the saved login. */
    protected String token() {
        return JsonUtil.fromJson(SharedPrefUtils.getString(app, "login_info_json"), LoginResult.class).getToken();
    }

    /** The export picture opens, and saving it stores the report stand-in's PNG. */
    protected void assertExportPicture(ViewPictureActivity picture) throws Exception {
        assertTrue(picture.getIntent().getStringExtra("pic_url").startsWith(Variable.BASE_URL_FR + "/webroot/decision/view/report?"));
        File dir = new File(Environment.getExternalStorageDirectory(), "mis");
        picture.findViewById(R.id.btn_download).performClick();
        idleUntil(() -> dir.listFiles() != null && dir.listFiles().length == 1);
        byte[] png = java.nio.file.Files.readAllBytes(dir.listFiles()[0].toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** Starts, as Android would, the activity that the app asked for last. */
    protected <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row view at this position, scrolled into view. */
    protected View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected File picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the date field and sets the day in the app's date dialog. */
    protected static void pickDate(Activity activity, int field, LocalDate day) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.datepicker);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.findViewById(R.id.txtview_function_set).performClick();
    }

    /** Taps the add cell, then camera or gallery in the bottom sheet. */
    protected void addPictures(Activity activity, boolean camera) {
        RecyclerView pics = activity.findViewById(R.id.rv_upload_pic);
        int before = pics.getAdapter().getItemCount();
        pics.getChildAt(before - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_take_photo : R.id.tv_take_pic).performClick();
        idleUntil(() -> pics.getAdapter().getItemCount() > before);
    }

    protected void setNetwork(NetworkInfo network) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** The bytes the server stored for an uploaded file's URL. */
    protected byte[] uploaded(String url) {
        return server.files().get(url.substring(url.indexOf("/sys/common/static/") + "/sys/common/static/".length()));
    }

    /** Loads more once without a network, then again with it. */
    protected void loadMoreAfterAFailedPage(RefreshLayout refresh) {
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        setNetwork(null);
        refresh.autoLoadMore();
        // The layout ignores a load-more asked for too soon after the last one.
        idleFor(6000);
        setNetwork(network);
        refresh.autoLoadMore();
        idleFor(1000);
    }
}
