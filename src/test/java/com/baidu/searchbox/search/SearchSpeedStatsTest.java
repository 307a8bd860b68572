/*
 * Times a search that starts from a browser result page, reading the recorded flows back from
 * UbcTestStore. The test opens MainActivity on a page, taps the page's search box, types a query
 * and submits it, then checks the loaded URL and the ended rows of flows 428 and 178. setUp resets
 * the store, fakes a connected Wi-Fi network and grants external storage write. tearDown takes the
 * activity to destroy, idles pending work and resets the store again.
 */
package com.baidu.searchbox.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Views;
import com.baidu.ubc.UbcTestStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * Search speed stats: tapping the result page's search box starts the stage flow (178), which the
 * search frame ends; the search it submits starts the speed flow (428), which ends with its
 * duration when the browser window loads the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSpeedStatsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        UbcTestStore.reset();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is faked so that code which checks connectivity goes ahead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // The lifecycle is run to destroy and the looper idled so that posted work finishes before
        // the store is cleared.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        UbcTestStore.reset();
    }

    @Test
    public void searchFromResultPageIsTimedUntilTheWindowLoadsIt() throws Exception {
        Intent intent = new Intent("com.baidu.searchbox.action.BROWSER").setClass(app, MainActivity.class)
                .putExtra("key_url", "http://page.example/a.html");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // Three seconds of looper time let the window load the page given in key_url.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        BdWindow window = activity.getMainContext().getBrowser().getCurrentWindow();
        // The cast to WebView lets shadowOf read back the last URL this window loaded.
        WebView web = (WebView) window.getExploreView().getCurrentWebView().getWebView();

        // The tap goes to the search box inside the result page's frame, which opens the search
        // frame whose views are then looked up from the decor view.
        Views.findShown(window.getFrameView(), R.id.SearchTextInput).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        ((EditText) Views.findShown(root, R.id.SearchTextInput)).setText("green tea");
        ShadowLooper.idleMainLooper();
        // float_search_or_cancel submits the typed text.
        Views.findShown(root, R.id.float_search_or_cancel).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The submitted search must reach this same window, with the typed words in its "word"
        // parameter.
        assertEquals("green tea", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("word"));
        // endtime > 0 matches only flows that have ended, so a speed flow that started but never
        // ended fails this check.
        String speed = UbcTestStore.query("SELECT content FROM flow WHERE flowid = '428' AND endtime > 0");
        assertNotNull(speed);
        JSONObject values = new JSONObject(speed);
        long duration = Long.parseLong(values.getString("duration"));
        // The duration is stored as a string and must be positive and under three seconds.
        assertTrue(speed, duration > 0 && duration < 3000);
        // "option" is itself a JSON string inside the content, so it is parsed a second time.
        assertEquals("search", new JSONObject(values.getString("option")).getString("from"));
        String stages = null;
        // The stage flow can end after the speed flow, so its row is polled up to 100 times, 20 ms
        // apart, which is about two seconds.
        for (int i = 0; i < 100 && stages == null; i++) {
            stages = UbcTestStore.query("SELECT content FROM flow WHERE flowid = '178' AND endtime > 0");
            Thread.sleep(20);
        }
        assertNotNull(stages);
        assertTrue(stages, new JSONObject(stages).has("stage"));
    }
}
