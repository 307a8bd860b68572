/*
 * Runs one config sync against a local server that keeps the URL-decoded POST body and answers
 * with a version 3 feedtab data set of two added tabs and one not-added tab. Wi-Fi is marked
 * connected and a MultiTabItemDataListener created before BaseActivity.grabberServerCommand starts
 * the sync. The test polls the listener's tab version until it reads "3", then checks what the
 * request reported and reads both lists back from MultiTabItemDataManager.
 */
package com.baidu.searchbox.home.feed.multitab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.feed.tab.channel.TabInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;

/**
 * Feed tabs from the server: the config request carries the stored "feedtab" version, and a newer
 * "feedtab" part is kept as the added and not-added tab lists, read back by the tab manager.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTabConfigTest {
    /**
     * Null until the test creates it.
     */
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void newerTabListIsStoredAndReadBack() throws Exception {
        // One-slot array so the handler lambda, running on the server's thread, can hand the
        // request body back to the test.
        final String[] body = new String[1];
        server = TestServer.create();
        server.createContext("/config", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole body in 4 KB chunks; the loop ends when read returns -1 at end of
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The body is form-encoded, so it is decoded before feedtab_v can be matched as plain
            // text.
            body[0] = URLDecoder.decode(bytes.toString("UTF-8"), "UTF-8");
            // The assertions below expect tab 1 (canDelete "0") back with mVisible false and tab 7
            // (no canDelete) with mVisible true.
            String tabs = "{\"tabs\":[{\"id\":\"1\",\"name\":\"News\",\"canDelete\":\"0\"},{\"id\":\"7\",\"name\":\"Cars\"}],"
                    + "\"unadded\":[{\"id\":\"9\",\"name\":\"Golf\"}],\"offline\":[]}";
            // Both the data_set and the item carry version 3, the value getTabVersion must report
            // before polling stops.
            byte[] reply = ("<appcommand><do><action>feedtab</action><data_set version=\"3\">"
                    + "<item type=\"feedtab\" version=\"3\"><![CDATA[" + tabs + "]]></item>"
                    + "</data_set></do></appcommand>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.pointConfig("CONFIG_URL=/config");

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MultiTabItemDataListener listener = new MultiTabItemDataListener();
        BaseActivity.grabberServerCommand(false);
        long end = System.currentTimeMillis() + 20000;
        // Polls every 50 ms for up to 20 s; idling the main looper lets parts of the sync posted
        // to the main thread run.
        while (!"3".equals(listener.getTabVersion()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // On a fresh test app no tab version is stored, and the request must report feedtab_v "0";
        // the whole body is the failure message.
        assertTrue(body[0], body[0].contains("\"feedtab_v\":\"0\""));
        assertEquals("3", listener.getTabVersion());
        // Added tabs come back in server order: News at index 0, Cars at index 1.
        List<TabInfo> added = MultiTabItemDataManager.getInstance().getLocalTabs(context);
        assertEquals(2, added.size());
        assertEquals("Cars", added.get(1).mTitle);
        assertTrue(!added.get(0).mVisible && added.get(1).mVisible);
        // The unadded list holds only Golf, id 9.
        List<TabInfo> unadded = MultiTabItemDataManager.getInstance().getRemoteTabs(context);
        assertEquals(1, unadded.size());
        assertEquals("9", unadded.get(0).mId);
    }
}
