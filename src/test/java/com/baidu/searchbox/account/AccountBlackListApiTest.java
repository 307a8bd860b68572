/*
 * Each test signs in by SMS, points SEARCH_BOX_HOST at a local TestServer and calls
 * addToBlackList. It then polls the main looper until the callback replaces the -100 sentinel. The
 * first test answers errno 0, checks the query and form body it received, and then polls the
 * friend table until a record for the encoded uk appears. The second answers a refusal and checks
 * that no record appears. tearDown closes the server and signs out between tests.
 */
package com.baidu.searchbox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.sociality.Relation;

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
 * Blacklisting a user as the signed-in profile page does: the request goes to the app's server (pointed at a
 * local one through the config file), its answer reaches the caller, and the friend record turns
 * to "blacklisted" under the uk that was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBlackListApiTest {
    /**
     * Each test assigns this before tearDown closes it.
     */
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addToBlackListPostsUkAndMarksFriend() throws Exception {
        // seen[0] takes the query string and seen[1] the decoded form body. An array lets the
        // handler lambda write them.
        final String[] seen = new String[2];
        server = TestServer.create();
        server.createContext("/userbox", exchange -> {
            seen[0] = exchange.getRequestURI().getQuery();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[1024];
                // read returns -1 at end of stream. The > 0 test also stops on a zero-length read.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            // The form body is URL-decoded so the uk can be matched as plain text below.
            seen[1] = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            byte[] answer = "{\"errno\":0,\"timestamp\":1500000000}".getBytes("UTF-8");
            // The declared length equals the body's byte count, so the response is sent with a
            // fixed length.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        // -100 is a value the callback is not expected to report. The loop waits at most 100 × 50
        // ms = 5 s.
        final int[] status = {-100};
        AccountBlackListApi.addToBlackList("123456", (code, msg) -> status[0] = code);
        for (int i = 0; i < 100 && status[0] == -100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(0, status[0]);
        assertTrue(seen[0], seen[0].contains("model=addblack"));
        // The expected uk is computed with the same UidUtils call used to encode the uid.
        String uk = UidUtils.encodeUid("123456", "baiduuid_");
        assertTrue(seen[1], seen[1].contains("uk=" + uk));
        FriendInfo friend = null;
        // The record may be written after the callback fires, so the table is polled for up to 50
        // × 50 ms = 2.5 s.
        for (int i = 0; i < 50 && friend == null; i++) {
            Thread.sleep(50);
            friend = MyFriendListDBControl.getInstance(RuntimeEnvironment.getApplication()).getFriendByUk(uk);
        }
        assertNotNull("the blacklisted user has a friend record", friend);
        assertEquals(Relation.ADD_TO_BLACKLIST.getRelation(), friend.mRelation.getRelation());
    }

    @Test
    public void refusedAddToBlackListLeavesTheFriendRecordAlone() throws Exception {
        server = TestServer.start("{\"errno\":800,\"errmsg\":\"refused\",\"timestamp\":1500000000}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        final int[] status = {-100};
        AccountBlackListApi.addToBlackList("654321", (code, msg) -> status[0] = code);
        for (int i = 0; i < 100 && status[0] == -100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // An extra half second lets a record written after the callback land, so the null check
        // below is not passing only because it looked too early.
        Thread.sleep(500);

        assertEquals(800, status[0]);
        assertNull("a refused user gets no blacklisted record", MyFriendListDBControl
                .getInstance(RuntimeEnvironment.getApplication()).getFriendByUk(UidUtils.encodeUid("654321", "baiduuid_")));
    }
}
