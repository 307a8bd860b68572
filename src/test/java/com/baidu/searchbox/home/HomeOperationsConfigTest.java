/*
 * Checks that two operations parts of the server config reach the home. Each test serves "/config"
 * from a local server and starts a fetch with grabberServerCommand. It then polls the main looper,
 * for up to 30 s, until the effect appears: the buoy image view inside a home built from
 * home_feed_view, or the stored "mysub" end time. The setup and teardown release the singletons
 * involved, so no state carries over between tests.
 */
package com.baidu.searchbox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;

/**
 * Operations on home: the buoy ("hongbao" config part, HomeBuoyParser → HomeBuoyView) is added to
 * the home page inside its time window, and the "mysub" item of the "xprompt" part
 * (SubscribeNewTipListener) makes the "my focus" tip due.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOperationsConfigTest {
    private TestServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Released before each test as well as after, so an earlier test's subscribe state cannot
        // change the update count.
        SubscribeObservable.release(context);
        // Reports a connected Wi-Fi network, so any code that checks connectivity before fetching
        // sees one.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // Clears the singletons this test filled in, so the next test builds them again.
        MainTabManager.releaseInstance();
        BuoyDataManager.release();
        SubscribeObservable.release(context);
        server.close();
    }

    /** Serves "/config": nothing until ready[0] is set, then the given reply. */
    private void serveConfig(final String reply, final boolean[] ready) throws Exception {
        server = TestServer.create();
        // ready is a one-element array so the handler, which can only capture effectively final
        // values, still sees the test flip it later. Until then every request gets an empty
        // appcommand.
        server.createContext("/config", exchange -> {
            byte[] bytes = (ready[0] ? reply : "<appcommand></appcommand>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.pointConfig("CONFIG_URL=/config");
    }

    @Test
    public void buoyFromConfigIsAddedToHome() throws Exception {
        // Times are in seconds, and the window runs from 60 s ago to an hour ahead. For example,
        // now = 1000 gives starttime 940 and endtime 4600, so now falls inside it.
        long now = System.currentTimeMillis() / 1000;
        String buoy = "{\"img\":\"http://127.0.0.1:1/buoy.png\",\"isgif\":\"0\",\"command\":\"\",\"time\":\"10\","
                + "\"interval\":\"0\",\"total_times\":\"3\",\"day_times\":\"0\",\"close\":\"1\",\"hide_type\":\"0\"}";
        boolean[] ready = {false};
        serveConfig("<appcommand><do><action>hongbao</action><data_set version=\"7\">"
                + "<item realtj=\"1\" key=\"b1\" starttime=\"" + (now - 60) + "\" endtime=\"" + (now + 3600)
                + "\"><![CDATA[" + buoy + "]]></item></data_set></do></appcommand>", ready);

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.setContentView(MainTabManager.inflateView(home, R.layout.home_feed_view));
        ShadowLooper.idleMainLooper();
        // Any config request made while the home was being set up got the empty appcommand, so the
        // buoy can only come from the fetch below.
        ready[0] = true;
        BaseActivity.grabberServerCommand(false);
        View root = home.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 30000;
        // The image view appears only once the buoy has been parsed and added, which may take
        // several looper passes.
        while (root.findViewById(R.id.home_buoy_content_imgview) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(root.findViewById(R.id.home_buoy_content_imgview));
    }

    @Test
    public void mySubTimeRangeFromConfigMakesFocusTipDue() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Ready from the start, because this test builds no home view first.
        boolean[] ready = {true};
        serveConfig("<appcommand><do><action>xprompt</action><data_set version=\"3\">"
                + "<item type=\"mysub\" version=\"1\"><![CDATA[{\"start_time\":\"" + (now - 60)
                + "\",\"end_time\":\"" + (now + 3600) + "\"}]]></item></data_set></do></appcommand>", ready);

        BaseActivity.grabberServerCommand(false);
        long end = System.currentTimeMillis() + 30000;
        // 0 is the default returned when the key is unset, so a non-zero value means the item has
        // been handled.
        while (PreferenceManager.getDefaultSharedPreferences(context).getLong("mysub_endTime", 0) == 0
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The stored end time is the item's end_time in seconds, unchanged.
        assertEquals(now + 3600, PreferenceManager.getDefaultSharedPreferences(context).getLong("mysub_endTime", 0));
        // One update is counted, which is what makes the "my focus" tip due.
        assertEquals(1, SubscribeObservable.getInstance(context).queryUpdatesCount());
    }
}
