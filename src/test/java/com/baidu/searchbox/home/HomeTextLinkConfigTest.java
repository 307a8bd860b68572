package com.baidu.searchbox.home;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.R;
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

import java.io.IOException;
import java.io.OutputStream;

/**
 * Operations on home: a "textlink" part of the server config, inside its time window, shows its
 * title on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTextLinkConfigTest {
    private TestServer server;

    @After
    public void tearDown() {
        MainTabManager.releaseInstance();
        server.close();
    }

    @Test
    public void textLinkFromConfigIsShownOnHome() throws Exception {
        // The app's own start-up config request gets nothing; the one made once home shows gets the link.
        final String[] reply = {"<appcommand></appcommand>"};
        View root = openHome(reply);
        reply[0] = textLinkReply("2", "k1", "Spring sale");
        BaseActivity.grabberServerCommand(false);
        waitForText(root, "Spring sale");
        assertTrue(find(root, "Spring sale") != null);
    }

    @Test
    public void newerTextLinkFromConfigReplacesShownOne() throws Exception {
        final String[] reply = {"<appcommand></appcommand>"};
        View root = openHome(reply);

        // The server sends a text link, and on a later sync a newer version of it.
        reply[0] = textLinkReply("2", "k1", "Spring sale");
        BaseActivity.grabberServerCommand(false);
        waitForText(root, "Spring sale");
        reply[0] = textLinkReply("3", "k2", "Summer sale");
        BaseActivity.grabberServerCommand(false);
        waitForText(root, "Summer sale");
        assertTrue(find(root, "Summer sale") != null);
    }

    /**
     * Serves the config reply that the array holds when asked, on Wi-Fi, and shows the home page's
     * feed view, inflated as the home tool view does it (without the main fragment, so the feed
     * tabs get no pages); returns its window's root.
     */
    private View openHome(final String[] reply) throws IOException {
        server = TestServer.create();
        server.createContext("/config", exchange -> {
            byte[] bytes = reply[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.pointConfig("CONFIG_URL=/config");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.setContentView(MainTabManager.inflateView(home, R.layout.home_feed_view));
        ShadowLooper.idleMainLooper();
        return home.getWindow().getDecorView();
    }

    private static String textLinkReply(String version, String key, String title) {
        long now = System.currentTimeMillis() / 1000;
        String link = "{\"left_tag\":{\"img\":\"\",\"text\":\"Hot\",\"color\":\"#ff0000\"},"
                + "\"title\":{\"text\":\"" + title + "\",\"color\":\"#000000\"},"
                + "\"subtitle\":{\"text\":\"today\",\"color\":\"#333333\"},\"command\":\"\"}";
        return "<appcommand><do><action>textlink</action><data_set version=\"" + version + "\">"
                + "<item realtj=\"1\" key=\"" + key + "\" starttime=\"" + (now - 60) + "\" endtime=\"" + (now + 3600)
                + "\"><![CDATA[" + link + "]]></item></data_set></do></appcommand>";
    }

    private static void waitForText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (find(root, text) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
