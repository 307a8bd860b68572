/*
 * Opens a short-video url in the video frame, builds the started ShortVideoDetailActivity, and
 * checks that no plugin install view exists yet. It takes the page WebView's
 * "Bdbox_android_capi_video" interface and calls invokePlayer with a JSON payload. After the
 * looper runs, the install view must exist inside a visible parent. The same three video
 * singletons as the other video tests are cleared before and after each test.
 */
package com.baidu.searchbox.video.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.searchbox.home.feed.ShortVideoDetailActivity;
import com.baidu.searchbox.video.VideoFrameLoadUrlHelper;
import com.baidu.searchbox.video.pageplay.PagePlayPluginInstallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The short-video page bridge: a video page opened in the video frame asks the app to play
 * through JS invokePlayer; the page's player slot then shows, and with the player plugin not
 * installed here, it offers the plugin's install.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoBridgeTest {

    /** The video singletons keep the first test's context and database; each test starts and ends without them. */
    @org.junit.Before
    @org.junit.After
    public void dropVideoSingletons() throws Exception {
        // The class and field names are resolved at run time, so a rename fails here with an
        // exception.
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
    public void invokePlayerOpensThePlayerSlotOfThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the app an active, connected Wi-Fi network for any connectivity check on the way.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // openFrame starts an activity, which the shadow records and the next line reads.
        VideoFrameLoadUrlHelper.openFrame(VideoFrameLoadUrlHelper.FrameType.VIDEO_BROWSE, app, "http://sv.example/7");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        ShortVideoDetailActivity page = Robolectric.buildActivity(ShortVideoDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = page.getWindow().getDecorView();
        // The install view must be absent before invokePlayer, so its later presence comes from
        // the call.
        assertNull(find(root, PagePlayPluginInstallView.class));

        // The shadow WebView holds the interfaces added by name; this is the object the page's JS
        // would call.
        CapiVideoJSInterface js = (CapiVideoJSInterface) shadowOf(find(root, WebView.class))
                .getJavascriptInterface("Bdbox_android_capi_video");
        js.invokePlayer("{\"vid\":\"v7\",\"title\":\"Harbour at dawn\",\"videoUrl\":\"http://sv.example/7.mp4\","
                + "\"pageUrl\":\"http://sv.example/7\",\"callback\":\"{}\"}");
        ShadowLooper.idleMainLooper();

        View install = find(root, PagePlayPluginInstallView.class);
        assertNotNull("the page's player slot did not open", install);
        // Visibility is checked on the parent, the player slot, and not on the install view.
        assertEquals(View.VISIBLE, ((View) install.getParent()).getVisibility());
    }

    /**
     * Searches the tree depth-first, including the root, and returns the first view of the given
     * type, or null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
