/*
 * Opens the nearby page in a plain host activity, fed by a local server whose reply has three
 * icons and a "more" link. It waits until the last icon shows, then taps "More" and reads the URL
 * from the started browser intent. It then closes the server and clears the data loader's
 * singleton by reflection. A fresh page must show the same icons and link from what was saved the
 * first time.
 */
package com.baidu.searchbox.frame.widget;

import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.frame.data.NeighborDataLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The nearby services page: the "more" link that the server sends opens in the browser when
 * "More" is tapped, and again after a restart, from the page's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class NeighborPageMoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
    }

    /** The nearby page as the search page sets it up, shown in an activity. */
    private NeighborPageView openPage() {
        // onSetup runs before the page becomes the content view, and idling lets any work it
        // posted finish.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NeighborPageView page = new NeighborPageView(host);
        page.onSetup(host);
        host.setContentView(page);
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Taps "More" and returns the URL of the browser that it opens. */
    private String tapMore(NeighborPageView page) {
        page.findViewById(R.id.neighbor_more).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = Shadows.shadowOf(app).getNextStartedActivity();
        // Skips started activities with no key_url extra, so only the browser launch counts; a
        // null ends the loop and fails the assertion.
        while (browser != null && browser.getStringExtra("key_url") == null) {
            browser = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(browser);
        return browser.getStringExtra("key_url");
    }

    @Test
    public void servedMoreLinkOpensFromTheReplyAndFromTheCacheAfterARestart() throws Exception {
        StringBuilder icons = new StringBuilder();
        // Builds the icons as comma-joined JSON objects; the comma goes before every entry but the
        // first, giving Coffee, then ",Cinema", then ",Hotel".
        for (String name : new String[]{"Coffee", "Cinema", "Hotel"}) {
            icons.append(icons.length() > 0 ? "," : "").append("{\"name\":\"").append(name)
                    .append("\",\"url\":\"http://127.0.0.1:1/").append(name).append("\",\"icon_normal\":\"\"}");
        }
        // The dataset carries version "3", the "more" link, and one item group whose idata holds
        // the three icons.
        server = TestServer.start("{\"errno\":0,\"data\":{\"publicsrv\":{\"sugnearby\":{\"version\":\"3\","
                + "\"dataset\":[{\"more\":\"http://127.0.0.1:1/nearby/more\",\"items\":[{\"idata\":[" + icons + "]}]}]}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        NeighborPageView page = openPage();
        long end = System.currentTimeMillis() + 15000;
        // Idles the main looper and sleeps 20 ms per round, for up to 15 seconds, until the Hotel
        // icon is shown.
        while (findShown(page, "Hotel") == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(findShown(page, "Hotel"));
        assertTrue(tapMore(page).contains("127.0.0.1:1/nearby/more"));

        // A restart: a new loader, no server; the page starts from what the first one saved.
        server.close();
        server = null;
        // Setting the static sInstance field to null makes the next page build a new loader; with
        // the server closed, its data has to come from what was saved.
        java.lang.reflect.Field loader = NeighborDataLoader.class.getDeclaredField("sInstance");
        loader.setAccessible(true);
        loader.set(null, null);
        NeighborPageView restarted = openPage();
        // There is no polling here, so the saved data must be shown once the page is set up and
        // the main looper has idled.
        assertNotNull(findShown(restarted, "Hotel"));
        assertTrue(tapMore(restarted).contains("127.0.0.1:1/nearby/more"));
    }
}
