package com.baidu.searchbox.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.TestServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * Server config: BaseActivity.grabberServerCommand posts every part's stored version to the config
 * URL, and each "do" of the reply goes to the part named by its action, which stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {

    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void configReplyReachesThePartThatAskedForIt() throws Exception {
        final String[] body = new String[1];
        server = TestServer.create();
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                body[0] = URLDecoder.decode(bytes.toString("UTF-8"), "UTF-8");
                byte[] reply = ("<appcommand><do><action>badblock</action><data_set version=\"1\">"
                        + "<item type=\"badblock\" version=\"7\">[\"news.example\"]</item>"
                        + "</data_set></do></appcommand>").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.pointConfig("CONFIG_URL=/config");

        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BaseActivity.grabberServerCommand(false);
        long end = System.currentTimeMillis() + 20000;
        while (!"7".equals(NetConfigStore.getConfigValue(context, "badblock_v", "0"))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals("7", NetConfigStore.getConfigValue(context, "badblock_v", "0"));
        assertTrue(body[0], body[0].contains("\"badblock_v\":\"0\""));
    }
}
