/*
 * Runs the growth path against one local server with two handlers. The /config handler returns an
 * app-command reply whose strategy item holds an event rule. The growth-event handler records each
 * decoded upload body and answers with a score and a notice. The test pulls the config, waits
 * until the stored strategy version reads "2", signs in, reports a share event, and waits for
 * exactly one upload naming it. It then searches the window manager's views for the notice text,
 * taps its button, and checks the started action and that the toast window is gone.
 */
package com.baidu.searchbox.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.net.NetConfigStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Growth events: the "strategy" config part sets the rule for an event; a signed-in user's event
 * that reaches the rule's count is uploaded to the growth service, whose reward notice shows as a
 * rich toast whose button runs the notice's command.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowthEventUploadTest {
    /**
     * The notice's command, an intent URI for the home action with a class and a minimum version;
     * it is JSON-quoted when put into the reply.
     */
    private static final String HOME = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;end\","
            + "\"class\":\"com.baidu.searchbox.MainActivity\",\"min_v\":\"1\"}";
    /**
     * The server thread fills this list and the test thread reads it, so both sides synchronize on
     * it.
     */
    private final List<String> uploads = new ArrayList<>();
    private TestServer server;

    @After
    public void tearDown() {
        // Logs out the account signed in during the test, and idles the main looper so work the
        // logout posted runs before the server closes.
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
        server.close();
    }

    @Test
    public void eventOfTheStrategyIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The rule's start and end are in seconds, so the current time is in seconds too; one hour
        // either side puts now inside the window.
        long now = System.currentTimeMillis() / 1000;
        // With num at 1, a single reported share reaches the rule's count.
        String strategy = "{\"version\":\"2\",\"events\":[{\"id\":\"share\",\"num\":1,\"limit\":5,"
                + "\"start\":\"" + (now - 3600) + "\",\"end\":\"" + (now + 3600) + "\"}]}";
        // The strategy JSON is wrapped in CDATA inside a points item of version 2, the version
        // later awaited in the strategy_v preference.
        final String reply = "<appcommand><do><action>strategy</action><data_set>"
                + "<item type=\"points\" version=\"2\"><![CDATA[" + strategy + "]]></item>"
                + "</data_set></do></appcommand>";
        server = TestServer.create();
        server.createContext("/config", exchange -> {
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.createContext("/gapi/growth/event/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            synchronized (uploads) {
                // URL-decoding lets the check match eventid=share whether or not the body was
                // percent-encoded.
                uploads.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            }
            byte[] bytes = ("{\"errno\":0,\"data\":{\"score\":5,\"notice\":{\"text\":\"You earned 5 points\","
                    + "\"button\":\"See points\",\"command\":" + JSONObject.quote(HOME) + "}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        // Points CONFIG_URL at the /config path and SEARCH_BOX_HOST at this server, so the config
        // pull and the event upload both land here.
        server.pointConfig("CONFIG_URL=/config", "SEARCH_BOX_HOST");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Asks for the server command; its completion is seen only through the strategy_v
        // preference, which reads "0" until set.
        BaseActivity.grabberServerCommand(false);
        long end = System.currentTimeMillis() + 20000;
        while (!"2".equals(NetConfigStore.getStringPreference(app, "strategy_v", "0"))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("2", NetConfigStore.getStringPreference(app, "strategy_v", "0"));

        // The rule applies to signed-in users, so sign-in comes before the report.
        AccountSignInJobTest.signInBySms(app);
        // What sharing reports.
        GrowthEventReporter.reportEvent("share", app);
        // Waits up to ten seconds for an upload; requiring exactly one then shows that a single
        // report made a single upload.
        end = System.currentTimeMillis() + 10000;
        while (uploads.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        synchronized (uploads) {
            assertEquals(uploads.toString(), 1, uploads.size());
            assertTrue(uploads.get(0), uploads.get(0).contains("eventid=share"));
        }

        // The reward toast is its own window, so each view from the shadow window manager is
        // searched for the notice text, and the last match found is kept.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View toast = null;
        for (int i = 0; i < 100 && toast == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (View view : windows.getViews()) {
                toast = TextViews.find(view, "You earned 5 points") != null ? view : toast;
            }
        }
        assertNotNull("the reward notice shows", toast);
        // Tapping the button must start the home action from the notice's command and remove the
        // toast from the window list.
        Taps.tap(TextViews.find(toast, "See points"));
        assertEquals("com.baidu.searchbox.action.HOME", Shadows.shadowOf(app).getNextStartedActivity().getAction());
        assertFalse("the toast is closed", windows.getViews().contains(toast));
    }
}
