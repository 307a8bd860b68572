/*
 * Each test replaces VoiceUrls.RESYNC_URL with a loopback server. The server records every request
 * body and answers with status 0 and all three layout switches set to "1". tearDown restores the
 * URL, stops the server and sets both language switches back to "0", because VoiceSettings is
 * reached through getInstance and shared between tests. Sync results appear off the test thread,
 * so the tests repeatedly idle the main looper and sleep. They stop when the expected state
 * appears or time runs out.
 */
package com.baidu.mms.voicesearch.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A resource-sync push (the scheme "action=syncResource&version=N") makes the voice module post
 * its resource keys to the res-sync server and store what comes back, here the dialects that
 * the server turns on.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before startServer changes the static URL, so
     * tearDown can put it back.
     */
    private final String savedUrl = VoiceUrls.RESYNC_URL;
    /**
     * A copy-on-write list because the server's handler thread adds to it while the test thread
     * reads it.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<String>();
    private HttpServer server;

    @After
    public void tearDown() {
        VoiceUrls.RESYNC_URL = savedUrl;
        if (server != null) {
            server.stop(0);
        }
        // Without this reset, a later test would start with the switches the server turned on.
        VoiceSettings.getInstance(app).setEnableOptionLang("0");
        VoiceSettings.getInstance(app).setEnableOptionLangSichuan("0");
    }

    private void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ressync", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns 0 or -1. The whole body is then kept as one UTF-8
                // string.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                bodies.add(bytes.toString("UTF-8"));
                byte[] reply = ("{\"status\":0,\"expire\":\"3600\",\"layout_flag\":"
                        + "{\"enable_option\":\"1\",\"enable_option_lang\":\"1\","
                        + "\"enable_option_lang_sichuan\":\"1\"}}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        // The port is known only once the server is bound, so the URL is set last.
        VoiceUrls.RESYNC_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/ressync?token=t";
    }

    @Test
    public void syncPushStoresServerResources() throws Exception {
        startServer();
        // Version 12 is numeric and belongs to the syncResource action, so exactly one post is
        // expected.
        VoiceSearchManager.getInstance().pullSyncData(app, "action=syncResource&version=12");

        // The loop waits for both switches, with a ten-second limit.
        long end = System.currentTimeMillis() + 10000;
        // The sync thread stores the two switches one after the other.
        while (!("1".equals(VoiceSettings.getInstance(app).getEnableOptionLangSichuan())
                && "1".equals(VoiceSettings.getInstance(app).getEnableOptionLang()))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, bodies.size());
        // Passing the body as the message shows what was sent if "res_keys" is missing.
        assertTrue(bodies.get(0), bodies.get(0).contains("res_keys"));
        assertEquals("1", VoiceSettings.getInstance(app).getEnableOptionLangSichuan());
        assertEquals("1", VoiceSettings.getInstance(app).getEnableOptionLang());
    }

    /** Pushes for another action, without a number or for the stored version send nothing. */
    @Test
    public void pushesThatNeedNoSyncSendNothing() throws Exception {
        startServer();
        // With 20 stored as the resource version, a push for version 20 needs no sync.
        TakeSampleUtil.setUpdateResVersion(app, 20);
        VoiceSearchManager manager = VoiceSearchManager.getInstance();
        // Each push is expected to be skipped: the first names another action, the second has a
        // non-numeric version, and the third repeats the stored version.
        manager.pullSyncData(app, "action=syncSkin&version=21");
        manager.pullSyncData(app, "action=syncResource&version=new");
        manager.pullSyncData(app, "action=syncResource&version=20");
        // There is no state to wait for, so the loop gives any stray sync about one second (20 *
        // 50 ms) to show up.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, bodies.size());
        // The stored version stays at 20.
        assertEquals(20, TakeSampleUtil.getUpdateResVersion(app));
    }
}
