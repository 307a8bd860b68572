package com.baidu.searchbox.config;

import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test support: a local HTTP server on 127.0.0.1, either with the test's own handlers or one that
 * answers every request with one reply and keeps what it was sent; pointConfig sets
 * SearchBoxConfig keys to it through the sdcard config file, as a developer would. close() stops
 * it and forgets those settings.
 */
public final class TestServer implements Closeable {
    private final File ini = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    private final HttpServer server;
    private byte[] reply;

    private TestServer(String path, HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        if (path != null) {
            server.createContext(path, handler != null ? handler : this::record);
        }
        server.start();
    }

    /** Starts a server that answers every request 200 with the given body and keeps the requests. */
    public static TestServer start(String reply) throws IOException {
        TestServer server = new TestServer("/", null);
        server.reply = reply.getBytes("UTF-8");
        return server;
    }

    /** Starts a server that serves nothing until the test adds its handlers with createContext. */
    public static TestServer create() throws IOException {
        return new TestServer(null, null);
    }

    /** Sends the requests under path to the test's handler. */
    public void createContext(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** The server's base URL, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public InetSocketAddress getAddress() {
        return server.getAddress();
    }

    /** Points each key at url() + path: "KEY=/path" entries, or plain keys for the base URL. */
    public void pointConfig(String... keys) throws IOException {
        ini.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(ini)) {
            for (String key : keys) {
                int eq = key.indexOf('=');
                w.write(eq < 0 ? key + "=" + url() + "\n" : key.substring(0, eq) + "=" + url() + key.substring(eq + 1) + "\n");
            }
        }
        SearchBoxConfig.loadConfig(null);
    }

    /**
     * The next request that the replying server got, as "METHOD /path?query" and its raw body on
     * the following line, waiting up to 20 s while the main looper runs; null when none came.
     */
    public String takeRequest() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        String request = null;
        while (request == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            request = requests.poll(50, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    /**
     * Like takeRequest, for the next request that holds the given text: the app's own background
     * requests to the same host (sign-in follow-ups, config) are skipped.
     */
    public String takeRequest(String containing) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            String request = requests.poll(50, TimeUnit.MILLISECONDS);
            if (request != null && request.contains(containing)) {
                return request;
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
        ini.delete();
        SearchBoxConfig.loadConfig(null);
        TestConfigs.clear();
    }

    private void record(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + bytes.toString("UTF-8"));
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }
}
