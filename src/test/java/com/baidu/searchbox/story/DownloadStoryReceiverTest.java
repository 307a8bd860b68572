/*
 * Sends the download-story broadcast to the app's own package with a gid, a download URL, a source
 * value and the receiver's own sRandomKey. It then polls for the activity the receiver starts and
 * checks the ContentValues it hands to the pay screen. The gid goes in as the string 8801 and
 * comes out readable as a Long, and the book is marked as not already present.
 */
package com.baidu.searchbox.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The download-story broadcast (from the reader menu or the shelf) hands the book's download
 * values to the pay/price screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoryReceiverTest {

    @Test
    public void downloadBroadcastOpensThePayScreenWithTheBookValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.baidu.searchbox.action.DOWNLOADSTORY");
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(app.getPackageName());
        intent.putExtra("gid", "8801");
        intent.putExtra("download_url", "http://novel.example/d/8801");
        intent.putExtra("key_download_from", 2);
        // The key is read from the receiver's static field, so the test passes whatever value the
        // receiver holds.
        intent.putExtra("key_random", DownloadStoryReceiver.sRandomKey);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        Intent started = null;
        // Polls every 20 ms until a start shows up or five seconds pass, instead of relying on a
        // single looper idle.
        long deadline = System.currentTimeMillis() + 5000;
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(PayDownloadStoryActivity.class.getName(), started.getComponent().getClassName());
        ContentValues values = started.getParcelableExtra("key_novel_values");
        // getAsLong converts the string gid that was sent, so the check is against the number
        // 8801.
        assertEquals(Long.valueOf(8801L), values.getAsLong("gid"));
        assertEquals("http://novel.example/d/8801", values.getAsString("download_url"));
        assertEquals(Boolean.FALSE, values.getAsBoolean("key_exist_story"));
    }
}
