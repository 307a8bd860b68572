package com.baidu.searchbox.personalcenter.orders.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The new-order badge: a signed-in poll asks the order URL (a local server through the config
 * file) with the user's BDUSS cookie; its "isnew" flag is kept until the order centre is read.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDataManagerTest {
    private final File config = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        config.delete();
        SearchBoxConfig.loadConfig(null);
        OrderDataManager.getInstance().release();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
        com.baidu.searchbox.config.TestConfigs.clear();
    }

    @Test
    public void pollKeepsTheNewOrderFlagUntilRead() throws Exception {
        final String[] seen = new String[2];
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/searchbox", exchange -> {
            seen[0] = exchange.getRequestURI().getQuery();
            seen[1] = exchange.getRequestHeaders().getFirst("Cookie");
            byte[] answer = "{\"errno\":0,\"data\":{\"trade\":{\"ordernew\":{\"dataset\":{\"isnew\":\"1\",\"version\":\"42\"}}}}}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        config.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(config)) {
            w.write("SEARCH_BOX_HOST=http://localhost:" + server.getAddress().getPort() + "\n");
        }
        SearchBoxConfig.loadConfig(null);
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);

        OrderDataManager orders = OrderDataManager.getInstance();
        orders.requestNews(true);
        ShadowLooper.idleMainLooper();

        assertTrue(seen[0], seen[0].contains("type=ordernew"));
        assertTrue(String.valueOf(seen[1]), seen[1] != null && seen[1].contains("BDUSS="));
        assertTrue(orders.hasNewTips());
        orders.clearNewsFlag();
        assertFalse(orders.hasNewTips());
    }
}
