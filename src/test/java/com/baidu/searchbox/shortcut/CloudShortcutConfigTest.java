/*
 * Follows the launcher-icon protocol from the config request to a pinned shortcut, and checks the
 * rules that decide whether a protocol is accepted. In the first test a TestServer answers the
 * config request with an appcommand carrying a launchericon data set. The test checks that the
 * request sent version 0 and waits for version 3 to be stored. It then opens the film page in
 * MainActivity, reports the page as finished and looks for the pinned shortcut. The second test
 * calls CloudShortcutSpUtil directly. tearDown destroys the activity, if any, and closes the
 * server.
 */
package com.baidu.searchbox.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

/**
 * The launcher-icon protocol: the config request sends the stored protocol version, a newer
 * "launchericon" part is stored, and once the browser has finished loading the film page that the
 * protocol names, its desktop shortcut is pinned with the protocol's text.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudShortcutConfigTest {
    private TestServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void filmIconFromConfigIsPinnedWhenTheFilmPageLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The command holds an intent URI for the film page, and JSONObject.quote turns it into a
        // string value inside the protocol JSON.
        String command = "{\"mode\":\"0\",\"intent\":\"intent://film.example/play#Intent;scheme=http;"
                + "action=android.intent.action.VIEW;end\"}";
        // The protocol has one film entry with text "Films", version 1 and strategy 2.
        String protocol = "[{\"type\":\"film\",\"text\":\"Films\",\"version\":\"1\",\"url\":\"\",\"strategy\":\"2\","
                + "\"command\":" + org.json.JSONObject.quote(command) + "}]";
        // The data_set version 3 is the version that gets stored, not the entry's own version 1.
        server = TestServer.start("<appcommand><do><action>launchericon</action><data_set version=\"3\">"
                + "<item type=\"icon\"><![CDATA[" + protocol + "]]></item></data_set></do></appcommand>");
        server.pointConfig("CONFIG_URL=/config");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // This sends the config request, and takeRequest returns the one that mentions
        // launchericon_v.
        BaseActivity.grabberServerCommand(false);
        String request = server.takeRequest("launchericon_v");
        assertNotNull(request);
        // The request is URL-encoded, so it is decoded before checking that the stored version 0
        // was sent.
        assertTrue(request, URLDecoder.decode(request, "UTF-8").contains("\"launchericon_v\":\"0\""));
        // Polls up to 200 rounds of 50 ms, about ten seconds, until a non-zero version is stored.
        for (int i = 0; i < 200 && app.getSharedPreferences("desk_icon_protocol", 0).getInt("version", 0) == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(3, app.getSharedPreferences("desk_icon_protocol", 0).getInt("version", 0));

        Intent intent = new Intent("com.baidu.searchbox.action.BROWSER").setClass(app, MainActivity.class)
                .putExtra("key_url", "http://film.example/play");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        BdWindow window = controller.get().getMainContext().getBrowser().getCurrentWindow();
        WebView web = (WebView) window.getExploreView().getCurrentWebView().getWebView();
        // The kernel reports the page as loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://film.example/play");
        ShadowLooper.idleMainLooper();

        String label = null;
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            // The shortcut id carries the entry type "film" in capitals after "cloud_shortcut_".
            if (info.getId().equals("cloud_shortcut_FILM")) {
                label = info.getShortLabel().toString();
            }
        }
        assertEquals("Films", label);
    }

    /** Each entry must be a known type with text, a positive version, a command and a known strategy; versions only go up. */
    @Test
    public void protocolRulesRejectBadEntriesAndOlderVersions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String good = "{\"type\":\"novel\",\"text\":\"Novels\",\"version\":\"2\",\"url\":\"\",\"strategy\":\"1\","
                + "\"command\":" + org.json.JSONObject.quote("{\"mode\":\"0\",\"intent\":\"intent:#Intent;end\"}") + "}";
        assertTrue(CloudShortcutSpUtil.isProtocolLegal(app, "[" + good + "]"));
        // Each replace changes one field of a legal entry: "game" is not a known type, version "0"
        // is not positive and strategy "5" is not a known strategy.
        assertEquals(false, CloudShortcutSpUtil.isProtocolLegal(app, "[" + good.replace("novel", "game") + "]"));
        assertEquals(false, CloudShortcutSpUtil.isProtocolLegal(app, "[" + good.replace("\"2\"", "\"0\"") + "]"));
        assertEquals(false, CloudShortcutSpUtil.isProtocolLegal(app, "[" + good.replace("\"strategy\":\"1\"", "\"strategy\":\"5\"") + "]"));

        // Version 3 is accepted, then 3 again is refused because it is not newer, then 4 is
        // accepted even with an empty list.
        assertTrue(CloudShortcutSpUtil.updateProtocol(app, "3", "[" + good + "]"));
        assertEquals(false, CloudShortcutSpUtil.updateProtocol(app, "3", "[]"));
        assertTrue(CloudShortcutSpUtil.updateProtocol(app, "4", "[]"));
        // Once 4 replaces it, the earlier protocol is kept under old_protocol.
        assertEquals("[" + good + "]", app.getSharedPreferences("desk_icon_protocol", 0).getString("old_protocol", ""));
    }
}
