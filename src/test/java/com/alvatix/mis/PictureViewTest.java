/*
 * Opens the picture view with a pic_url under the server's static file path and checks three
 * things: the picture loads, the save button writes the same bytes the server holds, and without
 * is_download there is no save button and a tap on the picture closes the screen.
 */
package com.alvatix.mis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alvatix.mis.common.Variable;
import com.alvatix.mis.ui.activity.ViewPictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J15: the picture view shows pic_url and, when is_download is set, saves it. */
public class PictureViewTest extends AppTestBase {

    private ViewPictureActivity open(String key, boolean download) {
        Intent intent = new Intent(app, ViewPictureActivity.class)
                .putExtra("pic_url", Variable.BASE_URL + "/jeecg-boot/sys/common/static/" + key);
        // is_download is put only when download is true, so the false case carries no such extra
        // at all.
        if (download) {
            intent.putExtra("is_download", true);
        }
        return Robolectric.buildActivity(ViewPictureActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePictureAndSavesIt() throws Exception {
        ViewPictureActivity view = open("docs/formwork-check.png", true);
        ImageView picture = view.findViewById(R.id.iv_picture);
        idleUntil(() -> picture.getDrawable() != null);

        View save = view.findViewById(R.id.btn_download);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // String.valueOf keeps the poll from failing while no toast has been shown yet; the toast
        // is a fixed prefix followed by the saved file's path, which the next line cuts out.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length()));
        // The saved file must match the server's bytes for that key exactly.
        assertArrayEquals(server.files().get("docs/formwork-check.png"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void withoutDownloadThereIsNoSaveAndAMissingPictureIsNotSaved() {
        ViewPictureActivity view = open("docs/formwork-check.png", false);
        assertEquals(View.GONE, view.findViewById(R.id.btn_download).getVisibility());
        // Tapping the picture closes the screen.
        view.findViewById(R.id.iv_picture).performClick();
        assertTrue(view.isFinishing());

        // A key with no file on the server leads to the save-failure toast instead of a saved
        // file.
        view = open("docs/no-such-picture.png", true);
        view.findViewById(R.id.btn_download).performClick();
        idleUntil(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
