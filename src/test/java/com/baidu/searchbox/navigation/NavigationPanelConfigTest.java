/*
 * The first test serves a hometab config reply (an XML command wrapping JSON with three items) at
 * /config and triggers the config fetch. It waits until NavigationUtils stores the added items for
 * the current uid, then opens MainActivity with the home fragment enabled and taps each icon in
 * the header panel, checking the activity started. The second test serves the user's list under
 * cmd 147 only once its signedIn flag is set, signs in by SMS and waits for the video icon to
 * appear in the panel. tearDown destroys the home activity, closes the server, clears the
 * navigation cache and logs out.
 */
package com.baidu.searchbox.navigation;

import static com.baidu.searchbox.config.TextViews.find;
import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home navigation panel: the icons of the "hometab" config part are stored, the panel in the
 * home header shows each in a column of its own, and a tap on one runs its scheme (one whose scheme
 * names no module opens nothing); signing in syncs the panel with the user's list from the
 * navigation server.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationPanelConfigTest {
    /**
     * Filled by the server thread and read by the test thread, so each access holds its lock.
     */
    private final List<String> asked = new ArrayList<>();
    private TestServer server;
    private ActivityController<MainActivity> home;

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        server.close();
        NavigationCacheManager.clearCache();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Runs the callbacks posted by the logout before the next test begins.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void configuredIconsAreShownAndEachRunsItsScheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // two sites that open pages, and one whose scheme names no module, which opens nothing
        String item = "{\"name\":\"\u5c0f\u8bf4\",\"type\":\"novel\",\"valid\":\"1\","
                + "\"scheme\":\"baiduboxapp://v1/easybrowse/open?url=http%3A%2F%2Fexample.com%2Fnovel\","
                + "\"img_default\":\"http://127.0.0.1/n.png\",\"img_skin\":\"http://127.0.0.1/s.png\"}";
        // The second item replaces the name and turns every "novel" into "map", so its URL ends in
        // example.com%2Fmap; the third also swaps "easybrowse" for "nosuchmodule", giving a scheme
        // that names no module.
        String items = item + "," + item.replace("\u5c0f\u8bf4", "\u5730\u56fe").replace("novel", "map") + ","
                + item.replace("\u5c0f\u8bf4", "\u574f\u94fe").replace("novel", "bad").replace("easybrowse", "nosuchmodule");
        String data = "{\"source\":\"server\",\"recommend\":{},\"sync\":{\"version\":\"3\","
                + "\"data\":{\"added\":[" + items + "],\"addable\":[]}}}";
        // The data_set version 3 matches the version inside the JSON sync part.
        final String reply = "<appcommand><do><action>hometab</action><data_set version=\"3\">"
                + "<item name=\"data\"><![CDATA[" + data + "]]></item></data_set></do></appcommand>";
        server = TestServer.create();
        server.createContext("/config", exchange -> {
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.pointConfig("CONFIG_URL=/config");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Starts the config fetch; the loop below alternates idling the main looper with real
        // sleeps until the items are stored or 20 seconds pass.
        BaseActivity.grabberServerCommand(false);
        String uid = AccountUidProvider.getUid(app);
        long end = System.currentTimeMillis() + 20000;
        while (NavigationUtils.getAddedItems(app, uid).isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // Home shows the stored icons in its header.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_HOME_FRAGMENT", true).commit();
        home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = home.get();
        View panel = main.findViewById(R.id.home_navigation_bar);
        end = System.currentTimeMillis() + 10000;
        // Waits for the third item's name, the last of the three in the list.
        while (find(panel, "\u574f\u94fe") == null && System.currentTimeMillis() < end) {
            // Advances the main looper's clock 50 ms so delayed posts run, while the real sleep
            // gives other threads time.
            Shadows.shadowOf(main.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // each site is a column of its own on screen, and a tap on it runs its own scheme
        for (String[] site : new String[][] {{"\u5c0f\u8bf4", "novel"}, {"\u5730\u56fe", "map"}, {"\u574f\u94fe", null}}) {
            TextView icon = findOnScreen(panel, site[0]);
            assertNotNull(site[0], icon);
            // Cleared so the started activity read after the tap comes only from that tap.
            Shadows.shadowOf(app).clearNextStartedActivities();
            Taps.tap(icon);
            Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
            if (site[1] == null) {
                assertNull(site[0], opened);
            } else {
                assertNotNull(site[0], opened);
                // The URL stays encoded inside the intent URI, so "novel" is matched as
                // example.com%2Fnovel and "map" as example.com%2Fmap.
                assertTrue(opened.toUri(0), opened.toUri(0).contains("example.com%2F" + site[1]));
            }
        }
    }

    @Test
    public void signingInSyncsThePanelWithTheUsersIcons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String item = "{\"name\":\"\u89c6\u9891\",\"type\":\"video\",\"valid\":\"1\","
                + "\"scheme\":\"baiduboxapp://v1/video/open\",\"img_default\":\"http://127.0.0.1/v.png\",\"img_skin\":\"http://127.0.0.1/w.png\"}";
        final String userList = "{\"errno\":\"0\",\"timestamp\":\"1\",\"data\":{\"147\":{\"source\":\"server\","
                + "\"version\":\"4\",\"data\":{\"added\":[" + item + "],\"addable\":[]}}}}";
        // The navigation server has the user's list only once the user has signed in.
        final boolean[] signedIn = {false};
        server = TestServer.create();
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing query into the text "null", so the contains checks
            // below never see null.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            synchronized (asked) {
                asked.add(query + (signedIn[0] ? " (signed in)" : ""));
            }
            // A cmd 147 request after sign-in gets the user's list, a /config request gets an
            // empty command, and anything else gets an empty JSON object.
            byte[] bytes = (signedIn[0] && query.contains("cmd=147") ? userList
                    : exchange.getRequestURI().getPath().startsWith("/config") ? "<appcommand></appcommand>" : "{}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.pointConfig("SEARCH_BOX_HOST", "CONFIG_URL=/config");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_HOME_FRAGMENT", true).commit();
        home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = home.get();
        // Advances the clock 500 ms so the home screen settles before the sign-in.
        Shadows.shadowOf(main.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        View panel = main.findViewById(R.id.home_navigation_bar);

        // The flag is set before signing in so the requests the sign-in starts already receive the
        // user's list; it is a one-element array so the server lambda can read the change.
        signedIn[0] = true;
        AccountSignInJobTest.signInBySms(app);
        TextView icon = find(panel, "\u89c6\u9891");
        long end = System.currentTimeMillis() + 10000;
        while (icon == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(main.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            icon = find(panel, "\u89c6\u9891");
        }
        // The failure message lists every request the server saw, with the signed-in ones marked.
        synchronized (asked) {
            assertNotNull(asked.toString(), icon);
        }
    }
}
