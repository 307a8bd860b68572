/*
 * Drives the older developer settings screen. One test writes a file into the app's files
 * directory, clicks the copy entry and reads the copy back from external storage. The other writes
 * a plugin description whose params field is an object and checks that tapping the plugin entry
 * shows a missing-field toast.
 */
package com.baidu.searchbox.developer;

import static com.baidu.searchbox.config.Taps.tap;
import static com.baidu.searchbox.config.TextViews.findContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The older developer settings list: it shows the app's package, and its copy button copies the
 * app's data directory to the SD card under the same path.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingsActivityTest {

    @Test
    public void copyButtonCopiesAppDataToTheSdCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = new File(app.getFilesDir(), "debug_note.txt");
        FileOutputStream out = new FileOutputStream(data);
        out.write("note".getBytes(StandardCharsets.UTF_8));
        out.close();
        AboutSettingsActivity activity = Robolectric.buildActivity(AboutSettingsActivity.class,
                new Intent(app, AboutSettingsActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        // The package line ends in \r\n, and the search includes it so that it matches the whole
        // line.
        assertTrue(findContaining(root, "Package name: " + app.getPackageName() + "\r\n") != null);

        findContaining(root, "拷贝数据至sdcard").performClick();
        // The copy keeps the file's full absolute path under the storage root: a file at
        // /data/x/files/debug_note.txt lands at the storage path followed by
        // /data/x/files/debug_note.txt.
        File copy = new File(Environment.getExternalStorageDirectory().getPath() + data.getAbsolutePath());
        // The copy ends after performClick returns, so the loop waits up to 100 × 50 ms = 5 s for
        // the file to have bytes.
        for (int i = 0; i < 100 && copy.length() == 0; i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("note", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void pluginEntryWithAnObjectParamsShowsAToastInsteadOfCrashing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File info = new File(Environment.getExternalStorageDirectory(),
                "baidu/searchbox/debug_megapp/plugin_infor.json");
        info.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(info);
        out.write("{\"package_name\":\"com.example.plugin\",\"method_name\":\"open\",\"params\":{\"a\":1}}"
                .getBytes(StandardCharsets.UTF_8));
        out.close();
        AboutSettingsActivity activity = Robolectric.buildActivity(AboutSettingsActivity.class,
                new Intent(app, AboutSettingsActivity.class)).setup().get();

        View entry = findContaining(activity.getWindow().getDecorView(), "插件正式入口");
        // Taps.tap presses at the entry's middle in its window, so the entry is scrolled into view
        // first; if it lay below the visible list, the touch would reach nothing.
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
        ShadowLooper.idleMainLooper();
        tap(entry);
        assertEquals("plugin_infor.json缺少必需的字段", ShadowToast.getTextOfLatestToast());
    }
}
