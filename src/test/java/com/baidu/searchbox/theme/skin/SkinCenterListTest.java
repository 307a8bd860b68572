package com.baidu.searchbox.theme.skin;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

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

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The skin center: the page asks the operate service for the skin list, shows its skins and
 * categories, and keeps the list in its cache file.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinCenterListTest {
    private final List<String> asked = new ArrayList<>();
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void serverSkinsAreShownAndCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String skin = "{\"id\":\"7\",\"abc\":\"Blue sky\",\"thumbnail\":\"http://127.0.0.1/t.png\","
                + "\"sum\":\"abc\",\"packet\":\"http://127.0.0.1/p.zip\",\"layer_color\":\"#3366ff\","
                + "\"category_id\":\"2\",\"needlogin\":\"0\",\"bg\":{\"url\":\"http://127.0.0.1/b.png\"}}";
        final String reply = "{\"errno\":0,\"data\":{\"publicsrv\":{\"operate\":{\"dataset\":[{\"skincenter\":"
                + "{\"version\":\"4\",\"items\":[" + skin + "],"
                + "\"categories\":[{\"id\":\"2\",\"name\":\"Cartoon\",\"img\":\"http://127.0.0.1/c.png\"}]}}]}}}}";
        server = TestServer.create();
        server.createContext("/", exchange -> {
            synchronized (asked) {
                asked.add(exchange.getRequestURI().toString());
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        SkinCenterNewActivity page = Robolectric.buildActivity(SkinCenterNewActivity.class,
                new Intent(app, SkinCenterNewActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 15000;
        while ((find(root, "Blue sky") == null || find(root, "Cartoon") == null) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        synchronized (asked) {
            assertTrue(asked.toString(), asked.toString().contains("type=operate"));
        }
        assertNotNull(find(root, "Blue sky"));
        assertNotNull(find(root, "Cartoon"));
        assertTrue(new File(app.getFilesDir(), "new_skin_data.json").exists());
    }
}
