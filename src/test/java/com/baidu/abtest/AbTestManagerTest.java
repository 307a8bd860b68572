package com.baidu.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.baidu.abtest.upload.config.ConfigManager;
import com.baidu.abtest.util.StatisticFiles;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A/B experiments: a config gives typed switches; reading a switch records its exposure, which
 * is written to a statistic file and sent to the upload server. A config read without loading
 * leaves new experiments' switches unset, and a reload for some components takes every
 * experiment that names one of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbTestManagerTest {
    private HttpServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        // Each test's manager belongs to that test's application.
        java.lang.reflect.Field instance = AbTestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void switchReadIsExposedAndUploaded() throws Exception {
        final String[] body = new String[1];
        final CountDownLatch uploaded = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            InputStream in = new GZIPInputStream(exchange.getRequestBody());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            body[0] = out.toString("UTF-8");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            uploaded.countDown();
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        AbTestManager manager = AbTestManager.getInstance(context);
        ConfigManager.getInstance().setUploadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        long expire = System.currentTimeMillis() / 1000 + 3600;
        manager.loadConfig("{\"version\":\"2\",\"upload_interval\":1800,\"grit_intval\":60,\"log_size\":51200,"
                + "\"client_id\":\"c1\",\"exps\":[{\"exp_id\":11,\"expired_time\":" + expire
                + ",\"is_upload\":true,\"components_key\":3,\"components_values\":{\"new_ui\":true,\"level\":2},"
                + "\"events\":[\"click\"]}]}", true);

        assertTrue(manager.getBooleanSwitch("new_ui", false));
        assertEquals(2, manager.getIntSwitch("level", 0));
        assertFalse(manager.getBooleanSwitch("unknown", false));
        assertEquals("[[\"11\",\"3\"]]", manager.getExperimentsJson());

        manager.getProcessor().flushStatistics();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(uploaded.await(10, TimeUnit.SECONDS));
        assertTrue(body[0], body[0].contains("\"event\":\"exposure\""));
        assertTrue(body[0], body[0].contains("\"exp_id\":11"));
        for (int i = 0; i < 50 && StatisticFiles.getStatisticFile(context).list().length > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, StatisticFiles.getStatisticFile(context).list().length);
    }

    @Test
    public void componentReloadTakesEachMatchingExperiment() {
        AbTestManager manager = AbTestManager.getInstance(RuntimeEnvironment.getApplication());
        long expire = System.currentTimeMillis() / 1000 + 3600;
        String exp = "{\"exp_id\":%d,\"expired_time\":" + expire + ",\"is_upload\":false,\"components_key\":%d,"
                + "\"components_values\":{\"%s\":%d},\"events\":[]}";
        manager.loadConfig("{\"version\":\"gray-1\",\"upload_interval\":1800,\"grit_intval\":60,\"log_size\":51200,"
                + "\"client_id\":\"c1\",\"exps\":[" + String.format(exp, 21, 1, "x", 1) + ","
                + String.format(exp, 22, 2, "y", 2) + "]}", false);
        assertEquals(0, manager.getIntSwitch("y", 0));

        manager.loadConfigWithComponents(Arrays.asList("y"));
        assertEquals(2, manager.getIntSwitch("y", 0));
        assertEquals(0, manager.getIntSwitch("x", 0));
    }
}
