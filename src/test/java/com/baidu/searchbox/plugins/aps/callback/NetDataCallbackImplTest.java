package com.baidu.searchbox.plugins.aps.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The plugin framework asking the host for a plugin's server data: the host posts the package to
 * the app server's plugin list service (pointed at a local server by the config file).
 */
@RunWith(RobolectricTestRunner.class)
public class NetDataCallbackImplTest {

    private final File file = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        file.delete();
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void pluginQueryIsPostedToThePluginListService() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final String[] asked = new String[2];
        final CountDownLatch got = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/searchbox", exchange -> {
            asked[0] = exchange.getRequestURI().getQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            asked[1] = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            got.countDown();
        });
        server.start();
        file.getParentFile().mkdirs();
        FileWriter w = new FileWriter(file);
        w.write("SEARCH_BOX_HOST=http://127.0.0.1:" + server.getAddress().getPort() + "\n");
        w.close();
        SearchBoxConfig.loadConfig(null);

        assertTrue(new NetDataCallbackImpl().getNetDataInHost("com.demo.plugin", null));
        assertTrue(got.await(10, TimeUnit.SECONDS));
        assertTrue(asked[0], asked[0].contains("action=publicsrv") && asked[0].contains("type=pluginlist"));
        assertTrue(asked[1], asked[1].contains("\"pkg\":\"com.demo.plugin\"") && asked[1].contains("\"force\":\"1\""));
    }
}
