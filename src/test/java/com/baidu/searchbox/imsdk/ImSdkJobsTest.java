package com.baidu.searchbox.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.IMStore;
import com.baidu.searchbox.StateLauncher;
import com.baidu.searchbox.StateUtilActivity;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.push.home.MessageAggregateState;
import com.baidu.searchbox.subscribes.SiteSubscribeInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * IM jobs with a signed-in account: the account is logged into IM, an incoming chat message
 * becomes a notification after asking the server for its sender's remark, the sender's next one
 * and their Chats row carry the remark the server gave without asking again, and a subscribed
 * public account is listed as a site.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSdkJobsTest {

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        ImSdkManager.getInstance(app).init();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void signOut() {
        AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void incomingChatMessageIsNotifiedWithTheSendersRemark() throws Exception {
        // The remark list answers by the sender's uid, as the server does.
        final List<String> remarkAsks = Collections.synchronizedList(new ArrayList<String>());
        TestServer server = TestServer.create();
        server.createContext("/", exchange -> {
            if (String.valueOf(exchange.getRequestURI()).contains("remark_list")) {
                remarkAsks.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            }
            byte[] body = "{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"7001\":\"Aunt May\"}}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");
        try {
            assertTrue("the account is logged into IM", ImSdkManager.getInstance(app).isLoggedIn());
            receive(31L, "See you at noon");
            assertEquals(1, remarkAsks.size());
            String remark = URLDecoder.decode(remarkAsks.get(0), "UTF-8");
            assertTrue(remark, remark.contains("uks=[\"" + UidUtils.encodeUid("7001", "baiduuid_") + "\"]"));

            // The sender's next message is named by the stored remark, with no second request.
            Notification next = receive(32L, "Running late");
            String params = Shadows.shadowOf(next.contentIntent).getSavedIntent().getStringExtra("params");
            assertTrue(params, params.contains("\"nickname\":\"Aunt May\""));
            assertEquals(1, remarkAsks.size());

            // The Chats list, opened as the message centre's Chats entry opens it, names the
            // sender's row by the remark.
            while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
                // Drops what the sign-in started.
            }
            StateLauncher.startState(app, "MessageAggregateState",
                    new Intent().putExtra(MessageAggregateState.KEY_MSG_TYPE, 3));
            ActivityController<StateUtilActivity> chats = Robolectric.buildActivity(StateUtilActivity.class,
                    Shadows.shadowOf(app).getNextStartedActivity()).setup();
            TextView row = null;
            for (int i = 0; i < 100 && row == null; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                row = TextViews.findOnScreen(chats.get().getWindow().getDecorView(), "Aunt May");
            }
            chats.pause().stop().destroy();
            assertNotNull("the Chats row shows the remark", row);
        } finally {
            server.close();
            // The chat leaves the IM stand-in's store as it was.
            IMStore.delete(0, 7001L, null);
        }
    }

    /** Delivers a chat message from user 7001 as the IM service does; waits for its notification. */
    private Notification receive(long msgId, String text) throws Exception {
        JSONObject msg = new JSONObject().put("msgid", msgId).put("from_user", 7001L)
                .put("time", System.currentTimeMillis() / 1000)
                .put("content", new JSONObject().put("text", text).toString())
                // The IM server marks a message that should notify, with its ticker text.
                .put("ext", new JSONObject().put("notify", 1).put("alert", "New message").toString());
        IMStore.receive(app, msg.toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            shown.setLength(0);
            for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    return n;
                }
                shown.append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append('|')
                        .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            }
        }
        throw new AssertionError(text + " is not notified: " + shown);
    }

    @Test
    public void subscribedPublicAccountIsListedAsSite() {
        final int[] result = {-1};
        ImSdkManager.getInstance(app).subscribePa(4201L, new ImSdkManager.SubscribeCallback() {
            @Override
            public void onSubscribeResult(int resultCode, long paId) {
                result[0] = resultCode;
            }
        });
        assertEquals(0, result[0]);
        List<SiteSubscribeInfo> sites = ImSdkManager.getInstance(app).querySubscribedPaListSync();
        SiteSubscribeInfo site = null;
        for (SiteSubscribeInfo s : sites) {
            if ("4201".equals(s.getAppId())) {
                site = s;
            }
        }
        assertTrue(String.valueOf(sites), site != null);
        assertEquals(IMBoxManager.getPaInfoSync(app, 4201L).getNickName(), site.getTitle());
        IMBoxManager.unSubscribePa(app, 4201L, null);
    }
}
