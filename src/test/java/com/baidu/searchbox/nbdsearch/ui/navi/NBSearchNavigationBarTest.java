package com.baidu.searchbox.nbdsearch.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.net.NetConfigStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The search box's vertical tabs: the "hometab_se" part of the server config is saved, and the
 * tab bar that the search box builds shows the server's tabs in its order.
 */
@RunWith(RobolectricTestRunner.class)
public class NBSearchNavigationBarTest {

    private TestServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
        SearchBoxConfig.loadConfig(null);
    }

    @Test
    public void serverTabsReachTheTabBar() throws Exception {
        server = TestServer.create();
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                while (in.read(new byte[4096]) > 0) {
                    // the posted versions are not needed here
                }
                byte[] reply = ("<appcommand><do><action>hometab_se</action><data_set version=\"5\">"
                        + "<item type=\"hometab_se\" version=\"5\">"
                        + "[{\"name\":\"Images\",\"command\":\"{}\"},{\"name\":\"Videos\",\"command\":\"{}\"}]"
                        + "</item></data_set></do></appcommand>").getBytes("UTF-8");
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
        while (!"5".equals(NetConfigStore.getString(context, "hometab_se_v", "0"))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("5", NetConfigStore.getString(context, "hometab_se_v", "0"));

        NBSearchNavigationBar bar = new NBSearchNavigationBar(context);
        List<String> tabs = new ArrayList<String>();
        texts(bar, tabs);
        assertTrue(tabs.toString(), tabs.size() >= 2);
        assertEquals("Images", tabs.get(0));
        assertEquals("Videos", tabs.get(1));
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
