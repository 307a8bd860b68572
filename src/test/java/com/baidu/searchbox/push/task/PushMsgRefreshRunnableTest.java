/*
 * The test answers the fetch with a local handler. It records the query and raw body and replies
 * with two messages stamped with the current time, one at level 1 and one at level 0.
 * PushMsgRefreshRunnable runs on the test thread with a listener that writes the item count and
 * new count into a shared array. The test then checks the request, those counts, the stored ids
 * and the saved server time. Wi-Fi is faked as the active network first, as in the bind test.
 */
package com.baidu.searchbox.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.PushMsgManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Fetching the Baidu messages as the personal centre does (PushMsgRefreshRunnable on a task):
 * the last server time is posted to the push message URL (a local server through the config
 * file); new messages are stored, counted for the caller, and the server time is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMsgRefreshRunnableTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void fetchStoresNewMessagesAndKeepsServerTime() throws Exception {
        // Slot 0 gets the query string and slot 1 the raw body; the body is not decoded because
        // only the last_time= key is checked.
        final String[] seen = new String[2];
        server = TestServer.create();
        server.createContext("/boxmessage", exchange -> {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[1024];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            seen[0] = exchange.getRequestURI().getQuery();
            seen[1] = buf.toString("UTF-8");
            // In seconds; the same value is the reply's timestamp and both messages' time.
            long now = System.currentTimeMillis() / 1000;
            // The messages differ only in id, title, url and level; the assertions expect both
            // returned but only one counted as new.
            byte[] answer = ("{\"errno\":0,\"timestamp\":" + now + ",\"data\":["
                    + "{\"content\":{\"time\":" + now + ",\"body\":{\"msg_type\":0,\"msg_id\":\"501\","
                    + "\"data\":{\"title\":\"Shown\",\"url\":\"http://example.com/a\",\"level\":1}}}},"
                    + "{\"content\":{\"time\":" + now + ",\"body\":{\"msg_type\":0,\"msg_id\":\"502\","
                    + "\"data\":{\"title\":\"Quiet\",\"url\":\"http://example.com/b\",\"level\":0}}}}]}")
                    .getBytes("UTF-8");
            // The exact length is sent so the client reads the whole body.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Same reflection step as the bind test, because the app's client reads the type name.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);

        // -1 marks that no callback ran. The error callback writes -100 minus the status, so
        // status 3 makes slot 0 hold -103, and the count assertion fails showing it.
        final int[] counts = {-1, -1};
        PushMsgRefreshRunnable refresh = new PushMsgRefreshRunnable(app);
        refresh.setFetchCallback(new PushMsgManager.PushFetchListener() {
            @Override
            public void onPushMsgFetchCompleted(List<? extends PushMsgManager.PushMsg> allItems,
                    List<Long> noticedIds, List<? extends PushMsgManager.PushMsg> msgs,
                    List<? extends PushMsgManager.PushMsg> silentMsgs, int newMsgNum) {
                counts[0] = allItems.size();
                counts[1] = newMsgNum;
            }

            @Override
            public void onFetchPushMsgError(int errorStatus, int source) {
                counts[0] = -100 - errorStatus;
            }
        });
        // Called on this thread, so the assertions below rely on the callback having fired before
        // run returns.
        refresh.run();

        assertTrue(seen[0], seen[0].contains("action=getpushmsg"));
        assertTrue(seen[1], seen[1].contains("last_time="));
        assertEquals(2, counts[0]);
        assertEquals(1, counts[1]);
        // The level-1 message's id must be among the stored ones.
        assertTrue(BaiduMsgControl.getInstance(app).getExistingMsgIds().contains("501"));
        assertTrue(PushMsgManager.getServerLastTime(app) > 0);
    }
}
