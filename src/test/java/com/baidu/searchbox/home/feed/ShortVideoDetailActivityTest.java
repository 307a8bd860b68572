/*
 * Finds the web view inside ShortVideoDetailActivity, takes the JavaScript interface registered
 * under CapiVideoJSInterface's name, and calls invokePlayer on it directly, as the page's script
 * would. Wi-Fi is set connected and the activity started with a video_info extra; after the call
 * the looper is idled and exactly one new child, a visible FrameLayout, must sit at the end of the
 * root view.
 */
package com.baidu.searchbox.home.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.video.webjs.CapiVideoJSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Watching a short video: the detail page's script asks the page's video interface to play, and
 * on Wi-Fi the player's holder opens over the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoDetailActivityTest {

    /**
     * Depth-first search that checks a view before its children, children in index order, and
     * returns the first WebView met; null when the tree has none, which the assertNotNull below
     * turns into a failure.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageScriptStartsThePlayerOverThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // video_info is a JSON string holding the video id and page URL.
        Intent intent = new Intent(app, ShortVideoDetailActivity.class)
                .putExtra("video_info", "{\"vid\":\"v1\",\"pageUrl\":\"http://127.0.0.1/v1.html\"}");
        ShortVideoDetailActivity page = Robolectric.buildActivity(ShortVideoDetailActivity.class, intent)
                .setup().get();
        // Runs what setup posted to the main looper, so the web view and its script interface
        // exist before they are looked up.
        ShadowLooper.idleMainLooper();

        WebView web = findWebView(page.getWindow().getDecorView());
        assertNotNull(web);
        // The shadow web view keeps the objects passed to addJavascriptInterface, so the one the
        // page script would reach can be fetched by name and cast.
        CapiVideoJSInterface video = (CapiVideoJSInterface) Shadows.shadowOf(web)
                .getJavascriptInterface(CapiVideoJSInterface.JAVASCRIPT_INTERFACE_NAME);
        assertNotNull(video);
        ViewGroup root = (ViewGroup) page.findViewById(R.id.rootview);
        // Counting first keeps the check free of how many children the layout starts with; the
        // holder is expected at index before, that is, appended last.
        int before = root.getChildCount();
        // What the page's script calls once it knows the video.
        video.invokePlayer("{\"vid\":\"v1\",\"title\":\"Cats\",\"videoUrl\":\"http://127.0.0.1/v1.mp4\","
                + "\"pageUrl\":\"http://127.0.0.1/v1.html\"}");
        ShadowLooper.idleMainLooper();

        // The player's holder opens at the top of the page; the picture itself needs the video
        // kernel plug-in, which only a device has.
        assertEquals(before + 1, root.getChildCount());
        View holder = root.getChildAt(before);
        assertTrue(holder instanceof FrameLayout);
        assertEquals(View.VISIBLE, holder.getVisibility());
    }
}
