/*
 * Checks that the RESUME_PLAY_HISTORY action sends a recorded vid to the short-video page and an
 * unknown vid to the third-party frame. The test saves one history item for v5, then resumes v5
 * and v6 and reads each started activity's class and url extra. Resuming goes through the activity
 * the manifest declares for the action. Three video singletons are cleared by reflection before
 * and after each test.
 */
package com.baidu.searchbox.video.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.baidu.searchbox.CommandHandleActivity;
import com.baidu.searchbox.home.feed.ShortVideoDetailActivity;
import com.baidu.searchbox.video.VideoThirdResourcePlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Resuming play history (action RESUME_PLAY_HISTORY): a recorded short video replays its page;
 * an unrecorded one opens the given url in the third-party frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumePlayHistoryTest {

    /** The video singletons keep the first test's context and database; each test starts and ends without them. */
    @org.junit.Before
    @org.junit.After
    public void dropVideoSingletons() throws Exception {
        // Each pair is a class name and its static field. Class.forName and getDeclaredField throw
        // if either is missing, which fails the test.
        String[][] fields = {{"com.baidu.searchbox.video.history.VideoPlayHistoryManager", "instance"},
                {"com.baidu.searchbox.video.history.VideoPlayHistoryDBControl", "sInstance"},
                {"com.baidu.searchbox.video.favorite.VideoFavoriteDBControl", "sInstance"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void recordedVideoReplaysAndUnknownOpensItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        VideoPlayHistoryItemInfo item = new VideoPlayHistoryItemInfo();
        item.setUrl("http://sv.example/5");
        // The id is derived from the same url with toUrlMd5.
        item.setId(VideoPlayHistoryItemInfo.toUrlMd5("http://sv.example/5"));
        item.setVid("v5");
        item.setTitle("Harbour at dawn");
        item.setSourceType(3);
        VideoPlayHistoryDBControl.getInstance(app).saveHistory(item, true);

        // v5 is recorded, so no url is passed and the stored url is expected back.
        resume(app, "v5", null);
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortVideoDetailActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("http://sv.example/5", replay.getStringExtra("bdsb_light_start_url"));

        // v6 has no record, so the url given here is the one expected in the started intent.
        resume(app, "v6", "http://other.example/6");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoThirdResourcePlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://other.example/6", open.getStringExtra("bdsb_light_start_url"));
    }

    /**
     * Resolves the activity declared for the action and names it on the intent. A null
     * ResolveInfo, when nothing is declared, throws here. Only onCreate runs; idling the looper
     * runs any posted work, so the started activity is recorded before the caller reads it.
     */
    private static void resume(Application app, String vid, String url) {
        Intent intent = new Intent("com.baidu.searchbox.player.action.RESUME_PLAY_HISTORY")
                .putExtra("vid", vid).putExtra("url", url);
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, resolved.activityInfo.name);
        Robolectric.buildActivity(CommandHandleActivity.class, intent).create();
        ShadowLooper.idleMainLooper();
    }
}
