/*
 * Builds a one-entry theme zip in the cache directory and its MD5 sum, then serves a config reply
 * on /config that names the zip's URL and sum, and the zip itself on /theme.zip. With a connected
 * Wi-Fi network set, the test asks for the server command twice, waiting each round for a request
 * body and for the upgrade to be done, then waits for version "5" to be stored. It asserts that
 * the first request reported theme version 0, that the zip was fetched once and that the version
 * was saved.
 */
package com.baidu.searchbox.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.theme.storage.ThemePreferences;
import com.baidu.searchbox.theme.upgrade.ThemeUpgradeManager;
import com.baidu.searchbox.util.Utility;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An operate theme pushed by the server config: after the once-per-install upgrade, the theme zip
 * is fetched, checked and unzipped, and only then is its version stored and sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeConfigTest {

    private TestServer server;

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void pushedThemeIsFetchedAndItsVersionStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A zip holding a single theme.json with an empty object is enough content to download and
        // unzip.
        File zip = new File(context.getCacheDir(), "served-theme.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("theme.json"));
            zos.write("{}".getBytes("UTF-8"));
        }
        final byte[] zipBytes = Files.readAllBytes(zip.toPath());
        // The sum goes into the config reply so the downloaded file can be checked against it.
        final String sum = Utility.toMd5(zip, false);
        final List<String> bodies = new ArrayList<>();
        final List<String> zipRequests = new ArrayList<>();
        server = TestServer.create();
        // The %d is filled with the server's port when the reply is built, since the port is known
        // only after the server starts.
        final String packet = "http://127.0.0.1:%d/theme.zip";
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the request body in 4096-byte chunks until read returns no more.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                bodies.add(URLDecoder.decode(bytes.toString("UTF-8"), "UTF-8"));
                // Names action home_logo with data set version 5 and one item whose sum and packet
                // point at the zip served below; that version is what the test waits for.
                byte[] reply = ("<appcommand><do><action>home_logo</action><data_set version=\"5\">"
                        + "<item starttime=\"0\" endtime=\"0\" strong=\"1\" title=\"spring\" sum=\"" + sum
                        + "\" packet=\"" + String.format(packet, server.getAddress().getPort())
                        + "\">{}</item></data_set></do></appcommand>").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.createContext("/theme.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Records every zip request; exactly one is expected.
                zipRequests.add(exchange.getRequestURI().toString());
                exchange.sendResponseHeaders(200, zipBytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(zipBytes);
                out.close();
            }
        });
        // Sends config requests to the local server's /config path.
        server.pointConfig("CONFIG_URL=/config");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code that checks connectivity sees a connected Wi-Fi network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The first fetch only upgrades the install's theme state; the second, sent once that is
        // done, applies the theme.
        for (int round = 1; round <= 2; round++) {
            // Each round waits up to 20 seconds, until that round's request body has arrived and
            // no upgrade is pending.
            BaseActivity.grabberServerCommand(false);
            long end = System.currentTimeMillis() + 20000;
            while ((bodies.size() < round || ThemeUpgradeManager.needsUpgrade()) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        long end = System.currentTimeMillis() + 20000;
        // The version is stored only after the zip is fetched, checked and unzipped, so this waits
        // for it separately.
        while (!"5".equals(ThemePreferences.getString("new_theme_version", "0")) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // The first request reports home_logo_v 0, as no theme version is stored yet.
        assertTrue(bodies.get(0), bodies.get(0).contains("\"home_logo_v\":\"0\""));
        assertEquals(1, zipRequests.size());
        assertEquals("5", ThemePreferences.getString("new_theme_version", "0"));
    }
}
