package com.baidu.searchbox.net.record;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.statistics.HttpStatCallback;
import com.baidu.ubc.UbcTestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Request recording: with the HTTP log switch on, the main screen gives the shared client a
 * NetRecorder, and each finished request becomes UBC event 94 with its URL and status.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRecorderJobTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        UbcTestStore.reset();
    }

    @After
    public void tearDown() throws Exception {
        DefaultHttpManager.getInstance(RuntimeEnvironment.getApplication()).setListener((HttpStatCallback) null);
        if (server != null) {
            server.close();
        }
        UbcTestStore.reset();
    }

    @Test
    public void finishedRequestBecomesUbcEvent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = TestServer.start("ok");
        DefaultHttpManager manager = DefaultHttpManager.getInstance(app);
        manager.setListener(new NetRecorder()); // as MainActivity does when HTTP_DNS_NEW_LOG is on

        manager.newGetBuilder().url(server.url() + "/page").build().execute().close();

        String event = UbcTestStore.query("SELECT content FROM event WHERE eventid = '94'");
        assertNotNull("the request is recorded", event);
        assertTrue(event, event.contains("/page"));
        assertTrue(event, event.contains("\"statusCode\":200"));
    }
}
