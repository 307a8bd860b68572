/*
 * Starts a local HTTP server in setUp and points the XSearch data URL at it. The server's
 * /microapp handler records the request path and answers with fixed config JSON. The test
 * registers a ZhiDaConfig and loads it with a callback that fills one-element arrays and releases
 * a latch. It waits on that latch, because the load completes through a callback. tearDown closes
 * the server and clears every stored config.
 */
package com.baidu.browser.lightapp.zhida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.config.TestServer;

import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A light app's config: loading it asks the XSearch data URL (pointed at a local server by the
 * config file) for the app id, and the answer is kept for later lookups by id.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiDaConfigTest {

    private TestServer server;
    /**
     * A one-element array, so the handler lambda, which runs on the server's thread, can store the
     * path it received.
     */
    private final String[] asked = new String[1];

    @Before
    public void setUp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to any code that checks connectivity before fetching.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = TestServer.create();
        // Requests to /microapp/123 also reach this handler, as the path assertion in the test
        // shows.
        server.createContext("/microapp", exchange -> {
            asked[0] = exchange.getRequestURI().getPath();
            byte[] reply = "{\"data\":{\"is_vip\":true,\"is_debug\":\"d1\",\"isZDHoz\":\"1\"}}".getBytes("UTF-8");
            // The content length is the byte count of the UTF-8 reply.
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.pointConfig("XSEARCH_DATA_URL=/microapp");
    }

    @After
    public void tearDown() {
        server.close();
        ZhiDaConfig.clearAll();
    }

    @Test
    public void loadedConfigIsAskedByAppIdAndKept() throws Exception {
        // The arrays and the latch let the callback, wherever it runs, hand its results back to
        // the test thread.
        final ZhiDaConfig[] loaded = new ZhiDaConfig[1];
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        ZhiDaConfig config = new ZhiDaConfig("{\"appid\":123,\"url\":\"http://site.example/\"}");
        // Registering alone does not mark the config as loaded; isLoaded stays false until the
        // load below has finished.
        config.register();
        assertFalse(ZhiDaConfig.isLoaded("123"));
        config.loadConfig(new ZhiDaConfig.ConfigCallback() {
            @Override
            public void onConfigLoaded(boolean isSuccess, ZhiDaConfig c) {
                ok[0] = isSuccess;
                loaded[0] = c;
                done.countDown();
            }
        });
        // Fails the test if the callback has not come within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The app id 123 is appended to the configured path, which gives /microapp/123.
        assertEquals("/microapp/123", asked[0]);
        assertTrue(ok[0]);
        assertTrue(loaded[0].isVip());
        // The reply's "is_debug":"d1" surfaces through getDebugValue.
        assertEquals("d1", loaded[0].getDebugValue());
        assertTrue(ZhiDaConfig.isLoaded("123"));
        // The kept config is the same object that was registered, not a new one.
        assertSame(config, ZhiDaConfig.getConfig("123"));
    }
}
