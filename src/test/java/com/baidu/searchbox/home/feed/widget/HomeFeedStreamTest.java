package com.baidu.searchbox.home.feed.widget;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.PersonalCenterActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.channel.TabInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed stream: the home screen hosts the feed's channel tabs from the tab list, and the
 * first channel asks the feed server for its stream. Its header shows the logo, which a tap opens
 * search from, and a tap on the sign-in avatar opens the personal centre, where sign-in starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedStreamTest {
    /** The URIs the local server was asked for; HomeHeaderPullTest reads them too. */
    final List<String> seen = new ArrayList<>();
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    private boolean feedAsked() {
        synchronized (seen) {
            return seen.toString().contains("action=feed&cmd=100");
        }
    }

    /** Starts the home screen against the local server and waits for its first feed request. */
    MainActivity startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = TestServer.create();
        server.createContext("/", exchange -> {
            synchronized (seen) {
                seen.add(exchange.getRequestURI().toString());
            }
            byte[] body = "{\"errno\":\"0\",\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_HOME_FRAGMENT", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        long end = System.currentTimeMillis() + 15000;
        while (!feedAsked() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        synchronized (seen) {
            assertTrue(seen.toString(), feedAsked());
        }
        // Two frames drawn, as the screen does; the feed and its channel tab strip are set up
        // after them.
        View root = main.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            root.draw(new Canvas(frame));
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    @Test
    public void homeShowsChannelsAndAsksForTheStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startHome();
        List<TabInfo> channels = FeedRuntime.getFeedContext().getChannelInfo().getLocalTabs(app);
        View root = main.getWindow().getDecorView();
        assertTrue(channels.get(0).mTitle, find(root, channels.get(0).mTitle) != null);
        ImageView logo = (ImageView) root.findViewById(R.id.home_header_logo);
        assertTrue(logo.isShown() && logo.getDrawable() != null && logo.getWidth() > 0);
    }

    @Test
    public void logoTapOpensSearch() throws Exception {
        MainActivity main = startHome();
        Taps.tap(main.findViewById(R.id.home_header_logo));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("SearchFrame").isVisible());
    }

    @Test
    public void avatarTapOpensThePersonalCentre() throws Exception {
        MainActivity main = startHome();
        Taps.tap(main.findViewById(R.id.home_login_avatar_layout));
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), started.getComponent().getClassName());
    }
}
