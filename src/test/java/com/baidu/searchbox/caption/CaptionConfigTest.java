/*
 * Drives one config fetch against a local HTTP server. A config file points CONFIG_URL at the
 * server, the shadow connectivity manager reports a connected Wi-Fi network, and
 * grabberServerCommand(false) sends the request. The server keeps the decoded request body and
 * replies with a captionv command whose voice item has version 5 and one text. The test polls
 * until the caption texts appear, then checks the versions that were sent, the stored version and
 * the texts. tearDown stops the server, deletes the file, reloads the config and drops the
 * CaptionCache singleton.
 */
package com.baidu.searchbox.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetConfigStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;

/**
 * Server-driven captions: the config request sends the stored caption versions, and a "captionv"
 * reply stores the caption and its version, so the voice caption's texts can be shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionConfigTest {
    private final File file = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        file.delete();
        // Reloaded after the file is deleted, so later tests don't read this test's CONFIG_URL.
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
        java.lang.reflect.Field instance = CaptionCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the cached instance so no other test sees this caption.
        instance.set(null, null);
    }

    @Test
    public void captionFromConfigReplyIsStoredWithItsVersion() throws Exception {
        final String[] body = new String[1];
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            // The body arrives URL-encoded, so it is decoded once before the JSON fragments in it
            // are checked.
            body[0] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            byte[] reply = ("<appcommand><do><action>captionv</action><data_set version=\"1\">"
                    + "<item name=\"voice\" version=\"5\">{\"text\":[\"Say a city name\"]}</item>"
                    + "</data_set></do></appcommand>").getBytes("UTF-8");
            // The declared length matches the reply bytes exactly.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("CONFIG_URL=http://127.0.0.1:" + server.getAddress().getPort() + "/config\n");
        }
        SearchBoxConfig.loadConfig(null);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        BaseActivity.grabberServerCommand(false);
        // The listener stores the version before the caption: wait for the caption.
        for (int i = 0; i < 400 && CaptionCache.getInstance(context).getCaptionTexts("voice") == null; i++) {
            // Up to 400 rounds of 50 ms, about 20 s in all.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // Nothing was stored before the request, so it reports voice at "0" inside captionv_v; on
        // failure the whole body is the message.
        assertTrue(body[0], body[0].contains("\"captionv_v\":{") && body[0].contains("\"voice_v\":\"0\""));
        // "5" is the voice item's own version, not the data_set's 1.
        assertEquals("5", NetConfigStore.getString(context, "voice_v", "0"));
        List<String> texts = CaptionCache.getInstance(context).getCaptionTexts("voice");
        assertEquals(Collections.singletonList("Say a city name"), texts);
    }
}
