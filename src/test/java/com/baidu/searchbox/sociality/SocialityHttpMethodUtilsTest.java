package com.baidu.searchbox.sociality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.sociality.data.ResponseCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Relation requests as other parts make them: a follow (search screen, live show, chat settings)
 * and a user report from the IM plugin. Each goes to the app's server, pointed at a local one
 * through the config file, and its answer comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialityHttpMethodUtilsTest {
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;
    private volatile String query;
    private volatile String body;
    private volatile String answer;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[1024];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            query = exchange.getRequestURI().getQuery();
            body = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        config.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(config)) {
            w.write("SEARCH_BOX_HOST=http://localhost:" + server.getAddress().getPort() + "\n");
        }
        SearchBoxConfig.loadConfig(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        config.delete();
        SearchBoxConfig.loadConfig(null);
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    private static void waitFor(Object[] result) throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void followPostsUkAndPassesServerErrorsThrough() throws Exception {
        final Object[] result = new Object[1];
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onFailor(int code, String msg) {
                result[0] = code + ":" + msg;
            }

            @Override
            public void onSuccess(String str) {
                result[0] = "ok";
            }
        };
        answer = "{\"errno\":0,\"timestamp\":1500000000}";
        SocialityHttpMethodUtils.updateRemark(RuntimeEnvironment.getApplication(), "uk42", null, true, callback);
        waitFor(result);

        assertEquals("ok", result[0]);
        assertTrue(query, query.contains("model=follow"));
        assertTrue(body, body.contains("uk=uk42") && !body.contains("remark"));

        result[0] = null;
        answer = "{\"errno\":22,\"errmsg\":\"limit\",\"timestamp\":1500000000}";
        SocialityHttpMethodUtils.updateRemark(RuntimeEnvironment.getApplication(), "uk43", null, true, callback);
        waitFor(result);
        assertEquals("22:limit", result[0]);
    }

    @Test
    public void imPluginReportPostsTheReportAsData() throws Exception {
        final Object[] result = new Object[1];
        answer = "{\"errno\":0,\"timestamp\":1500000000}";
        IMPluginManager.report("baiduuid_100", "baiduuid_200", "1", "3", "spam", "ads in chat",
                (errNo, msg) -> result[0] = errNo);
        waitFor(result);

        assertEquals(0, result[0]);
        assertTrue(query, query.contains("action=relation&model=report"));
        assertTrue(body, body.startsWith("data={") && body.contains("\"cat_name\":\"spam\"")
                && body.contains("\"msg\":\"ads in chat\""));
    }
}
