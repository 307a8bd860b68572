/*
 * Runs NetTestManager end to end against a JDK HttpServer on a loopback port picked by the system;
 * the server serves the command list and captures the posted report body. Before each test, wifi
 * makes Wi-Fi the active network and sets DHCP info. Each test calls run on its own thread and
 * reads the captured body right after run returns, so it relies on the upload being finished by
 * then. report then unpacks that body into the first JSON report.
 */
package com.baidu.nettest.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Network diagnosis: commands are fetched, each target runs at most MAX_TEST_TIMES times, and
 * the report is posted to the send URL; the local cache is gone afterwards. An HTTP target
 * records the server's status, and one whose connect fails stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTestManagerTest {
    /**
     * Each test creates its own server on port 0, and stop shuts it down after the test.
     */
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Copies the stream 1024 bytes at a time until read returns 0 or -1; an empty stream gives an
     * empty array.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A Wi-Fi connection, whose DHCP facts go into the report. */
    @Before
    public void wifi() {
        Context context = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        // dns1 is the source of the report's dns value checked in commandsRunAndReportIsPosted;
        // DhcpInfo holds addresses as packed ints.
        dhcp.dns1 = 0x0100A8C0;
        dhcp.ipAddress = 0x0500A8C0;
        org.robolectric.Shadows.shadowOf((android.net.wifi.WifiManager)
                context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** The first report of a posted body. */
    private static JSONObject report(byte[] posted) throws Exception {
        // A null body means the report handler was never reached.
        assertNotNull(posted);
        // The stored bytes go out without the two gzip magic bytes; the payload is Base64 text.
        InputStream gz = new GZIPInputStream(new SequenceInputStream(
                new ByteArrayInputStream(new byte[] {0x1f, (byte) 0x8b}), new ByteArrayInputStream(posted)));
        // The decoded bytes are read as UTF-8 JSON array text, and only element 0 is returned.
        return new JSONArray(new String(Base64.decode(read(gz), Base64.DEFAULT), "UTF-8")).getJSONObject(0);
    }

    @Test
    public void commandsRunAndReportIsPosted() throws Exception {
        // A one-element array lets the handler lambda, which runs on the server's thread, pass the
        // body back to the test.
        final byte[][] posted = new byte[1][];
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/commands", exchange -> {
            // Two commands: type 1 asks for five runs against the loopback host, and type 9 names
            // host "x". The length check below expects exactly MAX_TEST_TIMES results across both.
            byte[] body = ("{\"commands\":[{\"type\":\"1\",\"times\":5,\"targets\":[{\"host\":\"127.0.0.1\"}]},"
                    + "{\"type\":\"9\",\"times\":1,\"targets\":[{\"host\":\"x\"}]}]}").getBytes("UTF-8");
            // Declaring the exact length before writing gives the client a fixed-length body.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.createContext("/report", exchange -> {
            try {
                posted[0] = read(exchange.getRequestBody());
            } catch (Exception e) {
                // A failed read still stores an empty body, so the test fails while unpacking
                // rather than on a null check.
                posted[0] = new byte[0];
            }
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        Context context = RuntimeEnvironment.getApplication();
        new NetTestManager(context, base + "/commands", base + "/report", "loc").run();

        JSONObject report = report(posted[0]);
        assertEquals("loc", report.getJSONObject("testinfo").getString("location"));
        assertEquals("wifi", report.getJSONObject("testinfo").getString("apn"));
        assertEquals("192.168.0.1", report.getJSONObject("testinfo").getString("dns"));
        JSONArray results = report.getJSONArray("testres");
        assertEquals(NetTestManager.MAX_TEST_TIMES, results.length());
        assertEquals("127.0.0.1", results.getJSONObject(0).getString("ip"));
        // After a successful upload, the local cache reports nothing left to send.
        assertFalse(new NetTestDataCache(context).needUploadLocalNetTestDate());
    }

    @Test
    public void httpTargetRecordsStatusAndFailedConnectStops() throws Exception {
        final byte[][] posted = new byte[1][];
        // A privileged port, closed here; a freed ephemeral port may be taken again before the
        // test connects to it.
        final int closedPort = 1;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // base is built before start so the command handler can embed this server's own URL; the
        // port is already bound once create returns.
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/commands", exchange -> {
            // The first target points back at this server's /page with a query string, the second
            // at the closed port.
            byte[] body = ("{\"commands\":[{\"type\":\"3\",\"times\":1,\"targets\":[{\"url\":\"" + base
                    + "/page?a=1\"},{\"url\":\"http://127.0.0.1:" + closedPort + "/x\"}]}]}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/page", exchange -> {
            // Only a request carrying the query a=1 gets 201, so a recorded 201 proves the query
            // string was sent; anything else gets 400.
            exchange.sendResponseHeaders("a=1".equals(exchange.getRequestURI().getQuery()) ? 201 : 400, -1);
            exchange.close();
        });
        server.createContext("/report", exchange -> {
            try {
                posted[0] = read(exchange.getRequestBody());
            } catch (Exception e) {
                posted[0] = new byte[0];
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();

        new NetTestManager(RuntimeEnvironment.getApplication(), base + "/commands", base + "/report", "loc").run();

        JSONArray results = report(posted[0]).getJSONArray("testres");
        assertEquals(2, results.length());
        assertEquals(201, results.getJSONObject(0).getInt("status"));
        assertEquals("127.0.0.1", results.getJSONObject(0).getString("ip"));
        // For the closed port, connect is -1 and status stays 0, so no HTTP exchange took place
        // after the failed connect.
        assertEquals(-1, results.getJSONObject(1).getInt("connect"));
        assertEquals(0, results.getJSONObject(1).getInt("status"));
    }
}
