/*
 * A loopback server answers the auto-login path with a fixed JSON user and puts each request's
 * method and body into a queue. getInfo is then called with an app id, this process's pid and a
 * bduss, and its listener puts the result into a second queue. The test waits up to 10 seconds on
 * each queue. tearDown stops the server and restores the host, so the test must create the server
 * before it can fail.
 */
package com.baidu.sumeru.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Auto-login info for a calling app, as HandleSSOService asks for it: the user's bduss and the
 * app id are posted to the open platform, and its JSON answer goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAutoLoginTest {

    private HttpServer server;
    private final String host = SSOConstants.OPENAPI_HOST;

    @After
    public void tearDown() {
        server.stop(0);
        SSOConstants.OPENAPI_HOST = host;
        SSOConstants.initParams();
    }

    @Test
    public void postsBdussAndAppIdAndHandsBackTheAnswer() throws Exception {
        // offer never blocks, so a full queue drops the extra entry instead of stalling the server
        // thread.
        final BlockingQueue<String> posted = new ArrayBlockingQueue<String>(2);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/autologin/info", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The body is read byte by byte until the end of the stream (-1), then decoded as
                // UTF-8.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                posted.offer(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
                byte[] answer = "{\"uid\":\"42\",\"uname\":\"tom\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                // Closing the response stream ends the exchange.
                out.close();
            }
        });
        server.start();
        SSOConstants.OPENAPI_HOST = "http://localhost:" + server.getAddress().getPort() + "/";
        // Rebuilds the derived URLs from the local host, as tearDown does for the real one.
        SSOConstants.initParams();

        final BlockingQueue<String> results = new ArrayBlockingQueue<String>(2);
        // The pid passed is this test process's own.
        new BaiduAutoLogin(RuntimeEnvironment.getApplication()).getInfo("app7", Process.myPid(),
                "bd-1", new BaiduAutoLoginListener() {
                    @Override
                    public void onResult(String result) {
                        results.offer(result);
                    }
                });

        // poll returns null after 10 seconds with no request, and the next line then fails with a
        // NullPointerException.
        String request = posted.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("POST "));
        assertTrue(request, request.contains("bduss=bd-1"));
        assertTrue(request, request.contains("app_id=app7"));
        // The listener's string is parsed as JSON, so it must be the server's answer passed
        // through whole.
        JSONObject answer = new JSONObject(results.poll(10, TimeUnit.SECONDS));
        assertEquals("42", answer.getString("uid"));
        assertEquals("tom", answer.getString("uname"));
    }
}
