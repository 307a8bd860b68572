/*
 * Each test starts a JDK HttpServer on a free loopback port and sends requests through the
 * singleton manager, and @After stops the server. Every get returns a Future, and the test waits
 * up to 10 seconds on it, so the requests finish in the order they were made. The test then idles
 * the main looper before reading the results, for callbacks delivered on it. The handlers append
 * short strings in call order, so each assertion indexes exactly one request.
 */
package com.baidu.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The local SDK's request manager: the params go into the query, a JSON reply with errno 0
 * reaches onSuccess, one with the force-update errno reaches onUpdateForce and one with another
 * errno reaches onFailure with its code. A gzip reply is unpacked, an error status fails with
 * that status, and offline nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {
    private HttpServer server;

    @After
    public void stop() {
        // server holds whichever server the test started. stop(0) closes it without waiting for
        // open exchanges.
        server.stop(0);
    }

    @Test
    public void jsonRepliesReachSuccessOrFailure() throws Exception {
        final List<String> queries = new ArrayList<String>();
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            // The reply depends on the raw query. "fail" gives errno 5 with errmsg "bad", "update"
            // gives errno -1000, and anything else gives errno 0 with data.x = 1.
            byte[] body = (query.contains("fail") ? "{\"errno\":5,\"errmsg\":\"bad\"}"
                    : query.contains("update") ? "{\"errno\":-1000,\"errmsg\":\"new version\"}"
                    : "{\"errno\":0,\"data\":{\"x\":1}}").getBytes("UTF-8");
            // The length is given up front, so the body goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        final List<String> results = new ArrayList<String>();
        JsonResponseHandler handler = new JsonResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                results.add("ok " + ((JSONObject) result).optJSONObject("data").optInt("x"));
            }

            @Override
            public void onUpdateForce() {
                results.add("update");
            }

            @Override
            public void onFailure(ApiException err, Object result) {
                results.add("fail " + err.getMessage());
            }
        };

        RequestParams params = new RequestParams();
        // The space in "bei jing" has to arrive form-encoded, as "+".
        params.put("city", "bei jing");
        Future<?> ok = HttpRequestManager.getInstance().get(null, url, params, handler);
        // Waiting on each Future before starting the next request keeps the recorded queries and
        // the results in the same order as the calls.
        ok.get(10, TimeUnit.SECONDS);
        RequestParams failing = new RequestParams();
        failing.put("mode", "fail");
        HttpRequestManager.getInstance().get(null, url, failing, handler).get(10, TimeUnit.SECONDS);
        RequestParams update = new RequestParams();
        update.put("mode", "update");
        HttpRequestManager.getInstance().get(null, url, update, handler).get(10, TimeUnit.SECONDS);
        // The queued handler calls run here, before anything is asserted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("city=bei+jing", queries.get(0));
        assertEquals("ok 1", results.get(0));
        // The failure message is the reply's errmsg.
        assertEquals("fail bad", results.get(1));
        assertEquals("update", results.get(2));
    }

    @Test
    public void gzipIsUnpackedErrorStatusFailsAndOfflineSendsNothing() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body is gzip-compressed and labelled with Content-Encoding, so x = 7 can only be
        // read once the body is inflated.
        server.createContext("/gz", exchange -> {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(zipped);
            gz.write("{\"errno\":0,\"data\":{\"x\":7}}".getBytes("UTF-8"));
            gz.close();
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, zipped.size());
            OutputStream os = exchange.getResponseBody();
            os.write(zipped.toByteArray());
            os.close();
        });
        // The body carries errno 0 but the status is 500. The test expects a failure anyway,
        // carrying the status code and reason phrase.
        server.createContext("/err", exchange -> {
            byte[] body = "{\"errno\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(500, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final List<String> results = new ArrayList<String>();
        JsonResponseHandler handler = new JsonResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                results.add("ok " + ((JSONObject) result).optJSONObject("data").optInt("x"));
            }

            @Override
            public void onFailure(ApiException err, Object result) {
                results.add("fail " + err.getCode() + " " + err.getMessage());
            }
        };

        // Null params send no query string, and a null context is passed here.
        HttpRequestManager.getInstance().get(null, base + "/gz", null, handler).get(10, TimeUnit.SECONDS);
        HttpRequestManager.getInstance().get(null, base + "/err", null, handler).get(10, TimeUnit.SECONDS);
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the context report that the device is offline.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With a context and no network, get returns null instead of a Future. The failure arrives
        // with code -1 and the manager's no-network message.
        assertNull(HttpRequestManager.getInstance().get(context, base + "/gz", null, handler));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ok 7", results.get(0));
        // "Internal Server Error" is the reason phrase the JDK server sends with status 500.
        assertEquals("fail 500 Internal Server Error", results.get(1));
        assertEquals("fail -1 网络不给力哦，请检查您的网络连接", results.get(2));
    }
}
