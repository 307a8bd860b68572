/*
 * Serves one canned config reply naming a picture_search server with version 5, points CONFIG_URL
 * at the test server, and sets a connected Wi-Fi network. It sends the config request, checks that
 * the request reported picturesearch_v as "0", and waits for NetConfigStore to hold the server and
 * version "5".
 */
package com.baidu.searchbox.voice.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.net.NetConfigStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;

/**
 * The "picture_search" config part: the app's config request reports the stored picture-search
 * version, and the server item of the reply is stored with its version.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchListenerTest {

    /**
     * Created in the test and closed in tearDown after it.
     */
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pictureSearchServerIsStoredWithItsVersion() throws Exception {
        // The item carries its own version, 5, which is expected in store as picturesearch_v.
        server = TestServer.start("<appcommand><do><action>picture_search</action><data_set version=\"1\">"
                + "<item name=\"server\" version=\"5\">http://image.example/search</item>"
                + "</data_set></do></appcommand>");
        // Sets CONFIG_URL to the /config path on the test server.
        server.pointConfig("CONFIG_URL=/config");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        BaseActivity.grabberServerCommand(false);
        // The request is URL-decoded so that the quoted JSON pair can be matched. The version is
        // "0" because none is stored yet.
        String request = URLDecoder.decode(String.valueOf(server.takeRequest()), "UTF-8");
        assertTrue(request, request.contains("\"picturesearch_v\":\"0\""));
        // The reply is stored on a worker thread, the version first and then the server.
        for (int i = 0; i < 200 && NetConfigStore.getValue(context, "server", null) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("http://image.example/search", NetConfigStore.getValue(context, "server", null));
        // "0" is the fallback when nothing is stored, so "5" can only come from the reply.
        assertEquals("5", NetConfigStore.getValue(context, "picturesearch_v", "0"));
    }
}
