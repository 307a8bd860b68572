/*
 * Points the app's host configuration at a local server and calls
 * NetDataCallbackImpl.getNetDataInHost for a single package. The first test captures the query and
 * the decoded form body on the server thread. It answers with HTTP 500 and no body, then releases
 * a latch, so only the outgoing request is checked. The second test serves a plugin list and waits
 * for the callback. It then reads the plugin table through PluginControl to see what was stored.
 * Both tests report an active Wi-Fi network first, and tearDown closes the server after each one.
 */
package com.baidu.searchbox.plugins.aps.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.base.NetResponseItem;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.plugins.PluginControl;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The plugin framework asking the host for a plugin's server data: the host posts the package to
 * the app server's plugin list service (pointed at a local server by the config file), hands the
 * answer back and keeps the plugin in its plugin table.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDataCallbackImplTest {

    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pluginQueryIsPostedToThePluginListService() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Index 0 holds the query string and index 1 the decoded body; both are written on the
        // server's thread.
        final String[] asked = new String[2];
        // Counted down once the server has read the request, so the test thread knows both fields
        // are set.
        final CountDownLatch got = new CountDownLatch(1);
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            asked[0] = exchange.getRequestURI().getQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            asked[1] = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            got.countDown();
        });
        server.pointConfig("SEARCH_BOX_HOST");

        // Even with no callback, the call returns true once the request is under way.
        assertTrue(new NetDataCallbackImpl().getNetDataInHost("com.demo.plugin", null));
        // Waits up to 10 seconds for the server to see the request.
        assertTrue(got.await(10, TimeUnit.SECONDS));
        assertTrue(asked[0], asked[0].contains("action=publicsrv") && asked[0].contains("type=pluginlist"));
        // The body is JSON naming the package, with force set to "1".
        assertTrue(asked[1], asked[1].contains("\"pkg\":\"com.demo.plugin\"") && asked[1].contains("\"force\":\"1\""));
    }

    @Test
    public void answeredPluginIsKeptInThePluginTable() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // One item for com.demo.plugin: version 5, update version 6, and zhida_ids 4242.
        server = TestServer.start("{\"errno\":0,\"data\":{\"publicsrv\":{\"pluginlist\":{\"dataset\":[{\"version\":\"3\","
                + "\"items\":[{\"pkg\":\"com.demo.plugin\",\"name\":\"Demo\",\"version\":\"5\",\"update_v\":\"6\","
                + "\"zhida_ids\":\"4242\"}]}]}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        final List<Plugin> answered = new ArrayList<Plugin>();
        final CountDownLatch got = new CountDownLatch(1);
        // All three outcomes release the latch, so a failed request ends the wait early instead of
        // running out the clock.
        new NetDataCallbackImpl().getNetDataInHost("com.demo.plugin", new IResponseHandler.ResponseCallback<PluginList>() {
            @Override
            public void handleResponse(int statusCode, List<NetResponseItem<String>> headers, PluginList content) {
                if (content != null) {
                    answered.addAll(content.getPluginList());
                }
                got.countDown();
            }

            @Override
            public void handleNetException(int errorCode) {
                got.countDown();
            }

            @Override
            public void handleNoResponse(int statusCode, List<NetResponseItem<String>> headers) {
                got.countDown();
            }
        });
        // Waits about 10 seconds at most: 200 rounds of 50 ms. The main looper is idled in case
        // the callback is posted there.
        for (int i = 0; i < 200 && got.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, answered.size());
        assertEquals("com.demo.plugin", answered.get(0).getPackageName());
        PluginInfo stored = PluginControl.getInstance(RuntimeEnvironment.getApplication()).findByPackageName("com.demo.plugin");
        // The stored plugin's channel comes from the item's zhida_ids value.
        assertEquals("4242", stored.getChannel());
    }
}
