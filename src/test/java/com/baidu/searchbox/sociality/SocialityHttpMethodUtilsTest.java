/*
 * Checks relation requests made through SocialityHttpMethodUtils and IMPluginManager against one
 * local server. The server's handler records each request into sent and answers from the answer
 * and syncAnswer fields, which a test sets before its call. The calls are asynchronous: each test
 * gives its callback a one-slot array, waits in waitFor while idling the main looper, then uses
 * sentWith to pick out its own request from whatever else the app sent. The last sync test adds a
 * handler under /userbox so that a paged sync gets a different answer for each page.
 */
package com.baidu.searchbox.sociality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.sociality.data.ResponseCallback;

import org.junit.After;
import org.junit.Before;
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
 * Relation requests as other parts make them: a follow (search screen, live show, chat settings)
 * a user report and a group member lookup from the IM plugin (the report goes through the group
 * message call that it names) and a full friend sync (friend picker). Each goes to the app's server, pointed at a local one through
 * the config file, and its answer comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialityHttpMethodUtilsTest {
    private TestServer server;
    /** Each request the server got, as its query, a line break and its decoded body. */
    private final java.util.List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<String>();
    /**
     * Volatile because the server's handler reads it on its own thread while the test thread sets
     * it.
     */
    private volatile String answer;
    /** The answer to a relation-list request that asks for the sync method, when set. */
    private volatile String syncAnswer;

    @Before
    public void startServer() throws Exception {
        server = TestServer.create();
        server.createContext("/", exchange -> {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[1024];
                // read returns -1 at the end of the body, which ends the loop; each chunk of up to
                // 1024 bytes is copied as it is read.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            // The body is form-encoded, so it is decoded before being stored, which lets tests
            // search it for plain text such as uks=["300"].
            String body = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            // getQuery() is null for a request without a query, and this concatenation then
            // records the text null.
            sent.add(exchange.getRequestURI().getQuery() + "\n" + body);
            // For example, once a test sets syncAnswer, a body naming sync_method gets that reply,
            // and every other request, the follow-list one included, gets answer.
            byte[] bytes = (syncAnswer != null && body.contains("sync_method") ? syncAnswer : answer).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.pointConfig("SEARCH_BOX_HOST");
    }

    @After
    public void tearDown() {
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits at most 200 times 25 ms, about five seconds, and never fails by itself; if no result
     * arrives, the caller's assertion reports it.
     */
    private static void waitFor(Object[] result) throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The first request sent that holds the text; the app's own background requests to the same
     * host (sign-in follow-ups, syncs) are passed over. Null when none did.
     */
    private String sentWith(String text) {
        // The handler may add to the list while this loops, which the copy-on-write list allows
        // without a ConcurrentModificationException.
        for (String request : sent) {
            if (request.contains(text)) {
                return request;
            }
        }
        return null;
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
        String request = String.valueOf(sentWith("uk=uk42"));
        // With a null remark, the request must name model=follow and carry no remark field at all.
        assertTrue(sent.toString(), request.contains("model=follow") && !request.contains("remark"));

        // Cleared so that waitFor waits for the second call's result instead of returning at once
        // on the first one's.
        result[0] = null;
        // errno 22 with errmsg limit must reach onFailor as code 22 and message limit, recorded
        // here as 22:limit.
        answer = "{\"errno\":22,\"errmsg\":\"limit\",\"timestamp\":1500000000}";
        SocialityHttpMethodUtils.updateRemark(RuntimeEnvironment.getApplication(), "uk43", null, true, callback);
        waitFor(result);
        assertEquals("22:limit", result[0]);
    }

    @Test
    public void imPluginReportPostsTheReportAsData() throws Exception {
        final Object[] result = new Object[1];
        answer = "{\"errno\":0,\"timestamp\":1500000000}";
        IMPluginManager.report(UidUtils.encodeUid("100", "baiduuid_"), UidUtils.encodeUid("200", "baiduuid_"), "1", "3", "spam", "ads in chat",
                (errNo, msg) -> result[0] = errNo);
        waitFor(result);

        assertEquals(0, result[0]);
        String request = String.valueOf(sentWith("action=star&cmd=129"));
        // "\ndata={" matches only when data is the first field of the body, right after the line
        // break that startServer writes between query and body; the ids are checked as the bare
        // 100 and 200.
        assertTrue(sent.toString(), request.contains("\ndata={") && request.contains("\"uk\":\"100\"")
                && request.contains("\"gk\":\"200\"") && request.contains("\"msg_time\":\"ads in chat\""));
    }

    @Test
    public void fullFriendSyncSavesTheFollowList() throws Exception {
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        // Requests naming sync_method get the all reply; the follow-list request gets answer,
        // whose single friend is uk88.
        syncAnswer = "{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"sync_method\":\"all\"}}";
        answer = "{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"follow_list\":[{\"uk\":\"uk88\","
                + "\"display_name\":\"Zhao Yun\",\"relation\":\"1\",\"time\":\"1499999999\"}]}}";
        final Object[] result = new Object[1];
        SocialityHttpMethodUtils.syncFriends(success -> result[0] = success, false);
        waitFor(result);

        assertEquals(Boolean.TRUE, result[0]);
        assertNotNull(sent.toString(), sentWith("follow_list"));
        // The friend must be readable from the local friend table afterwards, not just reported as
        // a success.
        FriendInfo friend = MyFriendListDBControl.getInstance(RuntimeEnvironment.getApplication()).getFriendByUk("uk88");
        assertNotNull("the synced friend is saved", friend);
        assertEquals("Zhao Yun", friend.getDisplayName());
    }

    @Test
    public void fullFriendSyncSavesEarlierPagesWhenTheLastPageIsEmpty() throws Exception {
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        // HttpServer hands each request to the context with the longest matching path, so requests
        // under /userbox reach this handler and are not recorded in sent.
        server.createContext("/userbox", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // A body naming sync_method gets all; the page with max_time=0 gets friend uk89 and
            // has_more 1; any later page gets has_more 0 and no follow_list, so the test checks
            // that an empty last page does not drop uk89.
            byte[] bytes = (body.contains("sync_method") ? "{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"sync_method\":\"all\"}}"
                    : body.contains("max_time=0") ? "{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"has_more\":1,\"follow_list\":"
                    + "[{\"uk\":\"uk89\",\"display_name\":\"Ma Chao\",\"relation\":\"1\",\"time\":\"1499999998\"}]}}"
                    : "{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"has_more\":0}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        final Object[] result = new Object[1];
        SocialityHttpMethodUtils.syncFriends(success -> result[0] = success, false);
        waitFor(result);

        assertEquals(Boolean.TRUE, result[0]);
        assertNotNull("the friend of the first page is saved",
                MyFriendListDBControl.getInstance(RuntimeEnvironment.getApplication()).getFriendByUk("uk89"));
    }

    @Test
    public void imPluginGroupMembersComeFromTheServer() throws Exception {
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());
        answer = "{\"errno\":\"0\",\"timestamp\":\"1500000000\",\"data\":[{\"uk\":\"300\",\"display_name\":\"Li Na\"}]}";
        final Object[] result = new Object[1];
        java.util.ArrayList<String> uks = new java.util.ArrayList<String>();
        uks.add(UidUtils.encodeUid("300", "baiduuid_"));
        IMPluginManager.getGroupMember("g7", uks, (errNo, msg, members) -> result[0] = members);
        waitFor(result);

        String request = String.valueOf(sentWith("action=group&model=user_list"));
        // The id arrives as the bare 300, although it was passed in its encoded form.
        assertTrue(sent.toString(), request.contains("uks=[\"300\"]"));
        java.util.List<?> members = (java.util.List<?>) result[0];
        assertEquals(1, members.size());
        com.baidu.android.imsdk.group.GroupMember member = (com.baidu.android.imsdk.group.GroupMember) members.get(0);
        // The reply's uk string 300 comes back as the member's long id, and its display_name as
        // the nickname.
        assertEquals(300L, member.getBduid());
        assertEquals("Li Na", member.getNickName());
    }
}
