/*
 * Creates VideoAlbumShortCutsActivity with a JSON command extra holding mode "2" and a url. It
 * then checks that the activity is already finishing after onCreate. It also checks that
 * ShortVideoDetailActivity was started with that url as its bdsb_light_start_url extra.
 */
package com.baidu.searchbox.video.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.home.feed.ShortVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping an album shortcut on the launcher: mode "2" opens the album page in the video frame. */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumShortCutsActivityTest {

    @Test
    public void albumShortcutOpensItsPageInVideoFrame() {
        Application app = RuntimeEnvironment.getApplication();
        // The command is one JSON string, and mode is given as the string "2", not a number.
        Intent intent = new Intent(app, VideoAlbumShortCutsActivity.class)
                .putExtra("command", "{\"mode\":\"2\",\"url\":\"http://v.example/album/7\"}");
        // Only create is run, because the screen is expected to hand off and finish without ever
        // being shown.
        VideoAlbumShortCutsActivity activity =
                Robolectric.buildActivity(VideoAlbumShortCutsActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShortVideoDetailActivity.class.getName(), started.getComponent().getClassName());
        // The album url passes through unchanged.
        assertEquals("http://v.example/album/7", started.getStringExtra("bdsb_light_start_url"));
    }
}
