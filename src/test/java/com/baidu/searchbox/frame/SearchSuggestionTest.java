/*
 * Serves a fixed suggestion reply from a local server and points the search host setting at it. It
 * reports a Wi-Fi connection and opens the search activity. Typing "wea" must send a request to
 * the suggestion path carrying that query; other requests the page makes are skipped. The test
 * then idles the main looper for up to ten seconds until the reply's first suggestion is shown in
 * the window.
 */
package com.baidu.searchbox.frame;

import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.config.TestServer;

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
 * The search page: text typed into the box is sent to the suggestion service, and its
 * suggestions are listed under the box.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void typedTextListsTheServersSuggestions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The reply echoes the query and lists two suggestions; only the first is looked for on
        // screen.
        server = TestServer.start("{\"q\":\"wea\",\"p\":false,\"s\":[\"weather forecast\",\"wealth\"]}");
        server.pointConfig("SEARCH_BOX_HOST");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class))
                .setup().get();
        ShadowLooper.idleMainLooper();

        ((EditText) page.findViewById(R.id.SearchTextInput)).setText("wea");
        // takeRequest hands out recorded requests in turn; the loop skips any other calls the page
        // makes, and a null ends it and fails the check below.
        String request = server.takeRequest();
        while (request != null && !request.contains("/sug?")) {
            request = server.takeRequest();
        }
        assertNotNull(request);
        assertTrue(request, request.contains("query=wea"));
        View root = page.getWindow().getDecorView();
        // Each round idles the main looper and sleeps 20 ms, so the reply, handled off the main
        // thread, can post its list.
        long end = System.currentTimeMillis() + 10000;
        while (findShown(root, "weather forecast") == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(findShown(root, "weather forecast"));
    }
}
