/*
 * Runs a local HTTP server on a free port around each test and keeps, in arrival order, one line
 * per request it answers with "ok". The tests send requests through the manager that getInstance
 * returns and compare what the server saw with what the stat listener recorded and what the
 * callbacks received. The second test adds its own paths to the same server and gives the manager
 * a listener only for the cancel step, setting it back to null in a finally block.
 */
package com.baidu.searchbox.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.baidu.searchbox.http.callback.StringResponseCallback;
import com.baidu.searchbox.http.cookie.UrlCookieStore;
import com.baidu.searchbox.http.statistics.HttpRecord;
import com.baidu.searchbox.http.statistics.HttpStatCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Requests through the shared client: query and form parameters reach the server, an enqueued
 * request answers on the main thread, and each finished request is recorded to the stat callback.
 * A request's cookie store gives the cookies it accepts and gets those it lets save; a request
 * can be cancelled by its tag while a stat callback replaces the OkHttp tag.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultHttpManagerTest {
    /**
     * Created and started in start(), stopped in stop(), so each test gets a fresh server and
     * port.
     */
    private HttpServer server;
    /**
     * Filled from the server's handler threads, hence the synchronized add; each entry is "METHOD
     * URI BODY", so seen.get(1) is the second request the server answered.
     */
    private final List<String> seen = new ArrayList<String>();
    private String base;

    /**
     * Port 0 lets the system choose a free port, and base is then built from the port actually
     * bound.
     */
    @Before
    public void start() throws Exception {
        // A Wi-Fi connection, so each record carries a net type.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The first test expects exactly "wifi", in lower case, as the record's net type for this
        // connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            // The loop ends on 0 or -1; a GET has an empty body, which leaves the trailing space
            // in "GET /get?q=a%20b ".
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            }
            byte[] answer = "ok".getBytes("UTF-8");
            // The length is known in advance, so the two bytes of "ok" go out with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream os = exchange.getResponseBody();
            os.write(answer);
            os.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getAndFormRequestsReachServerAndAreRecorded() throws Exception {
        DefaultHttpManager manager = DefaultHttpManager.getInstance(RuntimeEnvironment.getApplication());
        final List<HttpRecord> records = new ArrayList<HttpRecord>();
        manager.setListener(new HttpStatCallback() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onRecord(HttpRecord record) {
                records.add(record);
            }
        });

        // The space in "a b" reaches the server as %20, not '+', and the server's URI keeps that
        // encoding.
        Response response = manager.newGetBuilder().url(base + "/get").addQueryParam("q", "a b").build().execute();
        assertEquals(200, response.code());
        assertEquals("ok", response.body().string());
        assertEquals("GET /get?q=a%20b ", seen.get(0));
        // The record is asserted right after execute returns, so a synchronous call must report to
        // the listener before it returns.
        assertEquals(1, records.size());
        assertEquals(200, records.get(0).statusCode);
        assertTrue(records.get(0).url.endsWith("/get?q=a%20b"));
        assertEquals("wifi", records.get(0).netType);

        final String[] result = new String[1];
        manager.newFormBuilder().url(base + "/form").addFormParam("data", "{\"k\":1}").build()
                .enqueue(new StringResponseCallback() {
                    @Override
                    public void onSuccess(String response, int statusCode) {
                        result[0] = statusCode + ":" + response + ":" + (Looper.myLooper() == Looper.getMainLooper());
                    }

                    @Override
                    public void onFail(Exception e) {
                        result[0] = "fail " + e;
                    }
                });
        // The callback is posted to the main looper, which Robolectric runs only when idled; this
        // polls up to 100 times 50 ms, that is 5 s.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        // The trailing true shows that onSuccess ran on the main looper.
        assertEquals("200:ok:true", result[0]);
        // The form body is URL-encoded: {"k":1} becomes %7B%22k%22%3A1%7D.
        assertEquals("POST /form data=%7B%22k%22%3A1%7D", seen.get(1));
    }

    @Test
    public void cookiesGoThroughStoreAndTaggedCallIsCancelled() throws Exception {
        final String[] sentCookie = new String[1];
        // A context added to the running server; the longer "/cookie" path matches ahead of "/".
        server.createContext("/cookie", exchange -> {
            sentCookie[0] = exchange.getRequestHeaders().getFirst("Cookie");
            exchange.getResponseHeaders().add("Set-Cookie", "sid=1; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "BDUSS=other; Path=/");
            // Length -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        final CountDownLatch release = new CountDownLatch(1);
        server.createContext("/slow", exchange -> {
            try {
                // Holds the response for up to 10 s, until the latch is released, so the call is
                // still running when it is cancelled.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // answer at once
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        final List<String> saved = new ArrayList<String>();
        // Refuses to save any cookie starting with "BDUSS=" and refuses to send a cookie named
        // "skip".
        UrlCookieStore store = new UrlCookieStore() {
            @Override
            public boolean shouldSaveCookie(String url, String cookie) {
                return !cookie.startsWith("BDUSS=");
            }

            @Override
            public boolean shouldAcceptCookie(String url, String name) {
                return !"skip".equals(name);
            }

            @Override
            public void saveCookies(String url, List<String> cookies) {
                saved.addAll(cookies);
            }

            @Override
            public String getCookie(String url) {
                return "BDUSS=abc; skip=1; q=\"x\"";
            }
        };
        DefaultHttpManager manager = DefaultHttpManager.getInstance(RuntimeEnvironment.getApplication());
        manager.newGetBuilder().url(base + "/cookie").cookieStore(store).build().execute().close();
        // From "BDUSS=abc; skip=1; q=\"x\"", skip is dropped and the quotes around x are removed.
        assertEquals("BDUSS=abc; q=x", sentCookie[0]);
        // Of the two Set-Cookie headers only sid is saved, and its attribute comes back as
        // lower-case "path".
        assertEquals(Arrays.asList("sid=1; path=/"), saved);

        // With an enabled stat callback the request's OkHttp tag is replaced, and the cancel below
        // must still find the call by "page".
        manager.setListener(new HttpStatCallback() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onRecord(HttpRecord record) {
            }
        });
        final Object[] result = new Object[1];
        try {
            manager.newGetBuilder().url(base + "/slow").tag("page").build().enqueue(new StringResponseCallback() {
                @Override
                public void onSuccess(String response, int statusCode) {
                    result[0] = statusCode;
                }

                @Override
                public void onFail(Exception e) {
                    result[0] = e;
                }
            });
            // Waits up to 100 times 20 ms, that is 2 s, until the dispatcher shows a running call,
            // so the cancel hits a call in flight.
            for (int i = 0; i < 100 && manager.getOkHttpClient().dispatcher().runningCallsCount() == 0; i++) {
                Thread.sleep(20);
            }
            // Cancelling before the latch is released means the slow handler answers only after
            // the call is cancelled.
            manager.cancelRequests("page");
            release.countDown();
            for (int i = 0; i < 100 && result[0] == null; i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            manager.setListener(null);
        }
        // The cancelled call must end in onFail with an IOException; the message shows what
        // arrived instead.
        assertTrue(String.valueOf(result[0]), result[0] instanceof IOException);
    }
}
