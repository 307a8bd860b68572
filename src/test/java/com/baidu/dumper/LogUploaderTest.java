/*
 * Runs LogUploader against a local com.sun HttpServer. The http.proxyHost and http.proxyPort
 * system properties point at that server, and HTTPS is turned off. The plain HTTP request meant
 * for the log host therefore arrives at the /kw handler with its absolute URL. The handler records
 * the host, two headers and a body-size check, then replies. Latches on both the server side and
 * the listener side let the test wait for uploads that finish off the test thread. stop() clears
 * the proxy properties and turns HTTPS back on, so later tests see the defaults.
 */
package com.baidu.dumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Crash logs: each .bdmp file of the folder is sent encrypted, reported to the listener under
 * its own name and deleted; other files stay. The device's HTTP proxy setting points at a local
 * server, so nothing reaches the log host that the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    /**
     * Created in each test and stopped in stop().
     */
    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Restores the static HTTPS switch, which lasts beyond a single test.
        LogUploader.setHttpsEnabled(true);
        server.stop(0);
    }

    /**
     * Writes "dump of " followed by the name in UTF-8, so every file is non-empty and its content
     * differs from the others.
     */
    private static File write(File dir, String name) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(("dump of " + name).getBytes("UTF-8"));
        out.close();
        return f;
    }

    @Test
    public void crashDumpsAreSentReportedByNameAndDeleted() throws Exception {
        final List<String> requests = new ArrayList<String>();
        // Both latches count two, one for each .bdmp file; note.txt adds nothing.
        final CountDownLatch finished = new CountDownLatch(2);
        final CountDownLatch received = new CountDownLatch(2);
        // Port 0 makes the system pick a free port, which is read back through getAddress for the
        // proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/kw", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            // Reads the whole body before replying; read returns -1 at the end of the stream,
            // which ends the loop.
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            // Guarded because the test thread reads the list after the handler has written to it.
            synchronized (requests) {
                // Each record reads like "logs.example crashlog attchment;filename=a.bdmp true".
                // The host comes from the absolute URI that the client sends through a proxy.
                requests.add(exchange.getRequestURI().getHost() + " " + exchange.getRequestHeaders().getFirst("LogType")
                        + " " + exchange.getRequestHeaders().getFirst("Content-Disposition")
                        + " " + (body.size() > 0 && body.size() % 128 == 0));
            }
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Plain HTTP goes through the http.proxy properties, so the request lands on the local
        // server.
        LogUploader.setHttpsEnabled(false);

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dumps");
        dir.mkdirs();
        File a = write(dir, "a.bdmp");
        File b = write(dir, "b.bdmp");
        File other = write(dir, "note.txt");
        final List<String> reported = new ArrayList<String>();
        // A true result only means the upload started; the results arrive later through the
        // listener.
        boolean started = new LogUploader(LogUploader.CRASH_LOG, "cuid1").uploadCrashLogWhenCrash(dir.getPath(),
                new LogUploader.OnFinishedListener() {
                    @Override
                    public void onFinished(String name, LogUploader.UploadStatus status, String msg) {
                        // Guarded because the callbacks may run on other threads while the test
                        // waits.
                        synchronized (reported) {
                            reported.add(name + " " + status);
                        }
                        finished.countDown();
                    }
                });

        assertTrue(started);
        assertTrue(finished.await(20, TimeUnit.SECONDS));
        assertTrue(received.await(20, TimeUnit.SECONDS));
        // Compared as sets because the two uploads can finish in either order; each listener
        // callback names the full path of its file.
        assertEquals(new HashSet<String>(Arrays.asList(a.getPath() + " Success", b.getPath() + " Success")),
                new HashSet<String>(reported));
        assertEquals(new HashSet<String>(Arrays.asList("logs.example crashlog attchment;filename=a.bdmp true",
                "logs.example crashlog attchment;filename=b.bdmp true")), new HashSet<String>(requests));
        // Both dumps are deleted after success, while note.txt stays in the folder.
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(other.exists());
    }

    @Test
    public void crashDumpStaysWhenServerRefusesIt() throws Exception {
        final CountDownLatch finished = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/kw", exchange -> {
            InputStream in = exchange.getRequestBody();
            // Drains the request body before sending the refusal.
            while (in.read(new byte[512]) > 0) {
            }
            // Status 500 makes the upload fail.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        LogUploader.setHttpsEnabled(false);

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "refused_dumps");
        dir.mkdirs();
        File dump = write(dir, "c.bdmp");
        final List<String> reported = new ArrayList<String>();
        new LogUploader(LogUploader.CRASH_LOG, "cuid1").uploadCrashLogWhenCrash(dir.getPath(),
                new LogUploader.OnFinishedListener() {
                    @Override
                    public void onFinished(String name, LogUploader.UploadStatus status, String msg) {
                        // Only one callback is expected; countDown and await order this write
                        // before the test reads the list.
                        reported.add(name + " " + status);
                        finished.countDown();
                    }
                });

        assertTrue(finished.await(20, TimeUnit.SECONDS));
        // The refused dump is reported by its path as UploadFailed and is kept on disk.
        assertEquals(Arrays.asList(dump.getPath() + " UploadFailed"), reported);
        assertTrue(dump.exists());
    }
}
