/*
 * Covers two ways a video starts. On a faked mobile network, Utility.startPlayVideo must raise a
 * consent activity instead of playing, and the url is passed on only after its play button is
 * clicked. The test observes this through VideoPlayUtil.lastSourceUrl. A video/mp4 file view
 * intent must resolve through the manifest to VideoLocalPlayActivity, which then shows an alert
 * titled with the plugin install tip. Both video singletons and lastSourceUrl are cleared before
 * and after each test.
 */
package com.baidu.searchbox.video;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Playing videos: a web video on mobile data waits for the user's consent before it goes to the
 * player plugin, and a video file that another app opens asks for the player plugin, which is not
 * installed here.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobsTest {

    /** The video singletons keep the first test's context and database; each test starts and ends without them. */
    @Before
    @After
    public void dropVideoSingletons() throws Exception {
        String[][] fields = {{"com.baidu.searchbox.video.history.VideoPlayHistoryManager", "instance"},
                {"com.baidu.searchbox.video.history.VideoPlayHistoryDBControl", "sInstance"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // lastSourceUrl is static, so it is reset as well; null means that nothing has been
        // played.
        VideoPlayUtil.lastSourceUrl = null;
    }

    @Test
    public void webVideoOnMobileDataPlaysOnlyAfterConsent() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        Utility.startPlayVideo(app, "http://v.example/clip.mp4", null);
        // Null here shows that the url was held back until consent.
        assertNull("played before the user agreed", VideoPlayUtil.lastSourceUrl);
        // The consent prompt arrives as a started activity and is built from that intent.
        Intent ask = shadowOf(app).getNextStartedActivity();
        BoxActivityDialog dialog = Robolectric.buildActivity(BoxActivityDialog.class, ask).setup().get();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(find(root, app.getString(R.string.video_dialog_2g3g_title)));

        // Clicks the view showing the play text, then idles the looper so its posted work runs.
        find(root, app.getString(R.string.video_play)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://v.example/clip.mp4", VideoPlayUtil.lastSourceUrl);
        // The prompt closes itself once the choice is made.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void videoFileFromAnotherAppAsksForThePlayerPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("file:///sdcard/Movies/trip.mp4"), "video/mp4");
        // Resolving through the package manager checks the manifest's filter for video/mp4 file
        // uris, the way a request from another app would be matched.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(VideoLocalPlayActivity.class.getName(), resolved.activityInfo.name);
        // Makes the intent explicit, so buildActivity starts the resolved screen with the same
        // data and type.
        view.setClassName(app, resolved.activityInfo.name);

        Robolectric.buildActivity(VideoLocalPlayActivity.class, view).setup();
        // The newest alert dialog is the plugin prompt shown during setup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.aps_center_plugin_install_tip_title),
                shadowOf(dialog).getTitle().toString());
    }
}
