/*
 * Runs the coupon-and-card tip fetch end to end under Robolectric. The handler records the query
 * and the decoded form body of each request to /searchbox, then answers with a fixed cardquannew
 * payload. A simulated SMS sign-in fires the registered account listener, and the test polls the
 * prefs until the coupon count turns nonzero. tearDown unregisters the listener, logs out, and
 * idles the looper so posted logout work runs, then clears the singleton so the next test gets a
 * new instance.
 */
package com.baidu.searchbox.personalcenter.tickets.newtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * The coupon and card new tip: signing in asks "trade/cardquannew" (a local server through the
 * config file) with the stored timestamps; the new counts and timestamps are kept in the
 * account's CouponCardPrefs for the red dots.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponCardNewTipManagerTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        CouponCardNewTipManager.getInstance().unregisterAccountListener();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
        CouponCardNewTipManager.getInstance().clearInstance();
    }

    @Test
    public void signInFetchesNewCountsIntoPrefs() throws Exception {
        // Index 0 holds the query string and index 1 the decoded body; an array is used so the
        // lambda can write to it.
        final String[] seen = new String[2];
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[1024];
                // The loop stops when read returns -1 at end of stream.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            seen[0] = exchange.getRequestURI().getQuery();
            seen[1] = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            // The counts are quoted strings, so the assertions below show that "3" is parsed into
            // the int 3.
            byte[] answer = ("{\"errno\":0,\"data\":{\"trade\":{\"cardquannew\":{\"err_code\":\"200\",\"dataset\":"
                    + "{\"quan\":\"3\",\"qtimestamp\":\"1500000001\",\"card\":\"0\",\"ctimestamp\":\"1500000002\"}}}}}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.pointConfig("SEARCH_BOX_HOST");

        CouponCardNewTipManager.getInstance().registerAccountListener();
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        // Polls at most 200 times at 25 ms, about 5 seconds. The card count stays 0, so only the
        // coupon count can signal that the reply was stored.
        for (int i = 0; i < 200 && CouponCardPrefs.getCouponNew() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(seen[0], seen[0].contains("action=trade&type=cardquannew"));
        // The request body must carry the stored card timestamp.
        assertTrue(seen[1], seen[1].contains("ctimestamp"));
        assertEquals(3, CouponCardPrefs.getCouponNew());
        assertEquals(0, CouponCardPrefs.getCardNew());
        assertEquals("1500000001", CouponCardPrefs.getCouponLastUpdateTime());
    }
}
