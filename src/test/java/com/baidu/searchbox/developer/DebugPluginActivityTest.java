package com.baidu.searchbox.developer;

import static com.baidu.searchbox.config.TextViews.findContaining;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;

/**
 * The plugin debug page for one plugin: it shows the plugin's package, and fetching its network
 * data asks the app server's plugin list service for that package.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPluginActivityTest {

    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void fetchAsksThePluginListServiceForThePlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = TestServer.start("{}");
        server.pointConfig("SEARCH_BOX_HOST");
        Intent intent = new Intent(app, DebugPluginActivity.class).putExtra("package_name", "com.demo.plugin");
        DebugPluginActivity activity = Robolectric.buildActivity(DebugPluginActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(findContaining(root, "packageName:com.demo.plugin") != null);

        // The row around the label takes the tap.
        ((View) findContaining(root, "获取网络数据").getParent()).performClick();
        // The app's own start-up requests go to the same host; the plugin list request is among them.
        String request = "";
        for (String r; !request.contains("type=pluginlist") && (r = server.takeRequest()) != null; ) {
            request = URLDecoder.decode(r, "UTF-8");
        }
        assertTrue(request, request.contains("type=pluginlist"));
        assertTrue(request, request.contains("\"pkg\":\"com.demo.plugin\""));
        // The answer is handled on this test's main looper, not the next test's.
        for (long end = System.currentTimeMillis() + 5000; activity.pendingRefresh && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
