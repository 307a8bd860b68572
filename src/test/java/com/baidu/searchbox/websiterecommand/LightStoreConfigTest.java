/*
 * Drives two server-command rounds against an in-process HTTP server and checks how the store
 * version travels to the server and back, and how the subscription center then uses the stored
 * address. The server records each decoded request body and always replies with a webapp data set
 * whose ligstore item has version 4 and a store URL. A config file on external storage sets
 * CONFIG_URL to the server's port, and loadConfig reads it. The first request reports ligstore_v 0
 * and the stored version becomes 4. The second request reports 4, and the center's right title
 * text then opens the stored URL.
 */
package com.baidu.searchbox.websiterecommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.xsearch.UserSubscribeCenterActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The store address from the server config ("webapp"): a reply stores it, the next config request
 * tells the server which version is held, and the subscription center's "go to center" opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LightStoreConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the config file that loadConfig reads. tearDown deletes it before reloading the
     * config, so the CONFIG_URL override ends with this test.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        file.delete();
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    /**
     * Polls up to 400 times, 50 ms apart (about 20 seconds), idling the main looper each time,
     * until at least count bodies have arrived. It returns quietly on timeout, so the get that
     * follows fails instead.
     */
    private static void waitFor(List<String> bodies, int count) throws InterruptedException {
        for (int i = 0; i < 400 && bodies.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void storedStoreAddressIsReportedAndOpenedByTheCenter() throws Exception {
        // The server's handler thread writes this list and the test thread reads it, hence a
        // thread-safe list.
        final List<String> bodies = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system choose a free port; the real port is read back from getAddress
        // when CONFIG_URL is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            // The bodies arrive URL-encoded, so decoding them here lets the assertions match raw
            // JSON text such as "webapp_v".
            bodies.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
            byte[] reply = ("<appcommand><do><action>webapp</action><data_set version=\"1\">"
                    + "<item name=\"ligstore\" version=\"4\">http://store.example/apps</item>"
                    + "</data_set></do></appcommand>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("CONFIG_URL=http://127.0.0.1:" + server.getAddress().getPort() + "/config\n");
        }
        SearchBoxConfig.loadConfig(null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network, so the app sees a connection when it sends
        // the config request.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        BaseActivity.grabberServerCommand(false);
        waitFor(bodies, 1);
        // Waits up to 100 × 50 ms for the reply to be stored. The getString default of "0" holds
        // until the ligstore version 4 is written under this key.
        for (int i = 0; i < 100 && !"4".equals(NetConfigStore.getString(app, "key_webapp_lightapp_store_v", "0")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(bodies.get(0), bodies.get(0).contains("\"webapp_v\":{\"ligstore_v\":\"0\"}"));

        BaseActivity.grabberServerCommand(false);
        waitFor(bodies, 2);
        assertTrue(bodies.get(1), bodies.get(1).contains("\"webapp_v\":{\"ligstore_v\":\"4\"}"));

        Intent feedEntry = new Intent(app, UserSubscribeCenterActivity.class)
                .putExtra(UserSubscribeCenterActivity.GO_TO_SUBSCRIBE_CENTER, true)
                .putExtra(UserSubscribeCenterActivity.USER_SUB_CENTER_LOAD_URL, "http://sites.example/feed");
        UserSubscribeCenterActivity page = Robolectric.buildActivity(UserSubscribeCenterActivity.class, feedEntry)
                .setup().get();
        // Clears the activities started during setup, so getNextStartedActivity returns the one
        // the title button starts.
        shadowOf(app).clearNextStartedActivities();
        page.getBdActionBar().findViewById(R.id.titlebar_right_txtzone1).performClick();
        Intent center = shadowOf(app).getNextStartedActivity();
        assertEquals("http://store.example/apps",
                center.getStringExtra(UserSubscribeCenterActivity.USER_SUB_CENTER_LOAD_URL));
    }
}
