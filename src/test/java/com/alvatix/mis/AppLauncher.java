/*
 * launch is the only test and asserts nothing: it passes unless something throws, and its output
 * is the printed screen names and the PNG. The Config qualifiers fix a 360 by 640 dp xhdpi screen,
 * and NATIVE graphics let draw produce real pixels.
 */
package com.alvatix.mis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.alvatix.mis.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host's part of a start (README): starts the stand-in server, points the app at it, creates the
 * application and the launcher activity as Android does, lets the main looper run (starting the
 * activities that the app asks for), prints what is on screen and saves target/launch.png.
 * Run with: mvn test -Dtest=AppLauncher [-Dlaunch.seconds=10]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        System.out.println("server: " + server.baseUrl());
        ActivityController<? extends Activity> top = Robolectric.buildActivity(WelcomeActivity.class).setup().visible();
        System.out.println("activity: " + top.get().getClass().getSimpleName());
        // The launch.seconds property defaults to 10 and sets the number of rounds. The default
        // gives 100 rounds, each with 100 ms of looper time and 20 ms of real sleep so that server
        // threads can answer.
        long seconds = Long.getLong("launch.seconds", 10);
        for (long i = 0; i < seconds * 10; i++) {
            idleFor(100);
            Thread.sleep(20);
            // Only one started intent is taken per round, so an activity started by the newly
            // built one is picked up in a later round.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The class is loaded from the intent's component name, and asSubclass throws at
                // once if it is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(type, next).setup().visible();
                System.out.println("activity: " + type.getSimpleName());
            }
        }
        View root = top.get().getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog has its own window, so it replaces the activity as the thing captured.
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(R.id.tv_title);
            System.out.println("dialog: " + dialog.getClass().getSimpleName()
                    + (title != null ? " \"" + title.getText() + "\"" : ""));
            root = dialog.getWindow().getDecorView();
        } else {
            System.out.println("dialog: none");
        }
        // createBitmap rejects zero sizes, so a window that was never laid out still yields a 1 by
        // 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", "launch.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
