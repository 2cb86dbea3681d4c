package com.alvatix.mis;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.dto.CommonResult;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.mgr.LoginHttpMgr;
import com.alvatix.mis.rxbus.RxBus;
import com.alvatix.mis.util.JsonUtil;
import com.alvatix.mis.util.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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

    /** Logs in through the app's own call and saves the login as LoginActivity does. */
    protected void loginAs(String username, String password) {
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
        SharedPrefUtils.putBoolean(app, "login_is_success", true);
        SharedPrefUtils.putString(app, "last_login_username", username);
        SharedPrefUtils.putString(app, "last_login_password", password);
        SharedPrefUtils.putString(app, "login_info_json", JsonUtil.toJson(reply.get().getResult()));
    }

    /** Starts, as Android would, the activity that the app asked for last. */
    protected <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
