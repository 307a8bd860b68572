package com.baidu.searchbox.statistics2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.config.TestServer;
import com.baidu.ubc.UbcPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * UE statistics: an event recorded while the server's event switch (03) is on is kept in the stat
 * file and goes out in the next upload to the usage URL, gzip-packed and encoded.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {
    private TestServer server;

    @Before
    @After
    public void forgetSingletons() throws Exception {
        // an upload thread outlives the request the server took; it ends with this app's cache
        // (clearing its sending flag) before the next test starts with a new one
        Field cacheField = StatisticCache.class.getDeclaredField("instance");
        cacheField.setAccessible(true);
        StatisticCache cache = (StatisticCache) cacheField.get(null);
        for (int i = 0; i < 100 && cache != null && cache.isSending(); i++) {
            Thread.sleep(100);
        }
        // each holds the context (and so the files) of the app it was first asked from
        for (Class<?> c : new Class<?>[]{StatisticsHelper.class, StatisticPoster.class, StatisticCache.class,
                UbcPreferences.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        if (server != null) {
            server.close();
        }
    }

    /** Points the usage URL at a local server on Wi-Fi and turns the event switch (03) on. */
    private Context startUploading() throws Exception {
        server = TestServer.start("");
        server.pointConfig("USER_STATISTIC_UPLOAD");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UbcPreferences.getInstance().putString("ubc1_ue_sub_preff_03", "1");
        return app;
    }

    /** Takes the upload's data parameter apart: URL- and Base64-decoded, gunzipped, as text. */
    private static String uploadedJson(String request) throws IOException {
        String data = request.substring(request.indexOf("data=") + 5);
        byte[] packed = Base64.getMimeDecoder().decode(URLDecoder.decode(data, "UTF-8"));
        packed[0] = 0x1f; // the upload swaps the gzip magic for "u{"
        packed[1] = (byte) 0x8b;
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed));
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            json.write(buffer, 0, n);
        }
        return json.toString("UTF-8");
    }

    @Test
    public void recordedEventIsUploaded() throws Exception {
        Context app = startUploading();

        StatisticsHelper.onEvent(app, "014601");
        // what scheduleForceSend (the developer page's "send now") puts on the task pool
        new ForceSendTask(StatisticPoster.getInstance(app)).run();

        String request = server.takeRequest();
        assertNotNull("the upload reaches the usage URL", request);
        assertTrue(request, request.startsWith("POST /searchbox?action=usrevt"));
        String json = uploadedJson(request);
        assertTrue(json, json.contains("\"i\":\"014601\""));
    }

    @Test
    public void eventIsUploadedWhenTheStatFileHoldsACutRecord() throws Exception {
        Context app = startUploading();
        // what a write cut off by the process dying leaves in the stat file
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), StatisticCache.primaryStatFileName));
        out.write(Base64.getEncoder().encode("[{\"i\":\"0146".getBytes("UTF-8")));
        out.close();

        StatisticsHelper.onEvent(app, "014601");
        new ForceSendTask(StatisticPoster.getInstance(app)).run();

        String request = server.takeRequest();
        assertNotNull("the upload reaches the usage URL", request);
        String json = uploadedJson(request);
        assertTrue(json, json.contains("\"i\":\"014601\""));
    }
}
