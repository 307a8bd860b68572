/*
 * Launches MusicActivity in mode 2 (the playlist mode) and checks that it shows two page dots,
 * that the TTS setting control is disabled and the list control enabled, and that the close
 * broadcast makes it finish.
 */
package com.baidu.searchbox.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Full-screen player: playlist mode shows the info and lyrics pages, and the close broadcast ends it. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Test
    public void playlistModeShowsPagesAndCloseBroadcastFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MusicActivity.class).putExtra("mode_key", 2);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();

        // One dot per page: the info page and the lyrics page give 2 children.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.music_dot_container)).getChildCount());
        assertFalse(activity.findViewById(R.id.music_tts_setting).isEnabled());
        assertTrue(activity.findViewById(R.id.music_list).isEnabled());

        app.sendBroadcast(new Intent("com.baidu.searchbox.intent.action.ACTION_CLOSE"));
        // The broadcast reaches the activity's receiver only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
