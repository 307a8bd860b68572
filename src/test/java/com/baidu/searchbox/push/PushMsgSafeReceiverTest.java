/*
 * Drives a bind broadcast through the app on a Robolectric device and checks both results. The
 * receiver saves the ids, then starts a service. Once the test runs that service by hand, it posts
 * a registration to a local HTTP handler. The handler writes the query string and the URL-decoded
 * body into a shared two-slot array, and the assertions read it after the service returns. The
 * main looper must be idled after the broadcast before the stored ids or the started service can
 * be checked.
 */
package com.baidu.searchbox.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;

/**
 * The push service reports a successful bind (its RECEIVE broadcast): the app keeps the channel
 * and user ids and registers them with the app's server (a local one through the config file).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgSafeReceiverTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void bindStoresIdsAndRegistersThemWithTheServer() throws Exception {
        // Slot 0 gets the request's query string and slot 1 its decoded body; both stay null
        // unless the handler runs.
        final String[] seen = new String[2];
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[1024];
                // Copies the body in 1024-byte chunks until read reports no more bytes.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            seen[0] = exchange.getRequestURI().getQuery();
            seen[1] = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");

        Application app = RuntimeEnvironment.getApplication();
        // A device on Wi-Fi: the app's HTTP client reads the network's type name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection because newInstance takes no type name, and the app's client reads
        // this field.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        Intent bound = new Intent("com.baidu.android.pushservice.action.RECEIVE");
        // Naming the package limits delivery to this app's own receivers.
        bound.setPackage(app.getPackageName());
        bound.putExtra("error_code", 0);
        bound.putExtra("user_id", "u-77");
        bound.putExtra("channel_id", "c-88");
        app.sendBroadcast(bound);
        // The broadcast is delivered through the main looper, so the receiver runs only here.
        ShadowLooper.idleMainLooper();

        assertEquals("c-88", PushUtil.getChannelId(app));
        assertEquals("u-77", PushUtil.getUserId(app));
        // Robolectric records the started service instead of running it, so the test builds the
        // service and calls onHandleIntent itself.
        Intent register = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(register);
        Robolectric.buildService(PushIntentService.class, register).create().get().onHandleIntent(register);

        assertTrue(seen[0], seen[0].contains("type=pushreg"));
        assertTrue(seen[1], seen[1].contains("channel_id=c-88") && seen[1].contains("user_id=u-77"));
        // A positive register time shows the registration was recorded after the request.
        assertTrue(PushUtil.getRegisterTime(app) > 0);
    }
}
