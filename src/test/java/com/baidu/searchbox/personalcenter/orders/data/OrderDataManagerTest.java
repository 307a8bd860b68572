/*
 * Checks the order-badge poll in OrderDataManager against a TestServer whose address is written to
 * SEARCH_BOX_HOST. The user signs in by SMS first, so the request carries a BDUSS cookie. The
 * server answers with isnew "1", which must be reported until clearNewsFlag is called. tearDown
 * closes the server, releases the manager singleton and logs out, so no account or flag carries
 * into other tests.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;

/**
 * The new-order badge: a signed-in poll asks the order URL (a local server through the config
 * file) with the user's BDUSS cookie; its "isnew" flag is kept until the order centre is read.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDataManagerTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        OrderDataManager.getInstance().release();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Runs the callbacks the logout posted before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pollKeepsTheNewOrderFlagUntilRead() throws Exception {
        // Holds the query in slot 0 and the Cookie header in slot 1, filled in by the handler on
        // the server's thread.
        final String[] seen = new String[2];
        server = TestServer.create();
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
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        // The poll is made while signed in, and the cookie checked below comes from this sign-in.
        AccountSignInJobTest.signInBySms(app);

        OrderDataManager orders = OrderDataManager.getInstance();
        orders.requestNews(true);
        // Runs the callbacks the request posted to the main thread, so the flag is set before it
        // is read.
        ShadowLooper.idleMainLooper();

        assertTrue(seen[0], seen[0].contains("type=ordernew"));
        // String.valueOf turns a missing header into the text "null" for the message.
        assertTrue(String.valueOf(seen[1]), seen[1] != null && seen[1].contains("BDUSS="));
        assertTrue(orders.hasNewTips());
        // Clearing the flag must turn hasNewTips from true to false.
        orders.clearNewsFlag();
        assertFalse(orders.hasNewTips());
    }
}
