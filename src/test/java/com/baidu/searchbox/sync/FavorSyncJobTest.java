/*
 * A local server on /searchbox records each request and answers with an ADD result for every
 * pushed item; the test signs a user in by SMS, adds a favor for that uid, runs a SAVE sync of
 * "favorite" and waits for any of the three callbacks. It then asserts that the cmd=151 request is
 * a PUT carrying the favor, and that the favor no longer counts as unsynced for that user.
 * tearDown closes the server and logs the user out, so the next test starts signed out.
 */
package com.baidu.searchbox.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.core.SyncCallback;
import com.baidu.searchbox.sync.core.SyncType;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Favorite sync as the bookmark screen asks for it after a change: the signed-in user's unsynced
 * favor is pushed to the sync server (pointed at a local one through the config file) with an
 * HTTP PUT.
 */
@RunWith(RobolectricTestRunner.class)
public class FavorSyncJobTest {
    private TestServer server;

    @After
    public void tearDown() {
        // The server is created at the test's start, so it exists here whenever the test got that
        // far.
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Runs logout work posted to the main looper before the next test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedFavorIsPushedForTheUserAndSyncedOnTheReply() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // Reads the whole request body byte by byte until end of stream.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            String sent = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + sent);
            // The server takes the pushed items: it sends back each one's key and time with a server id.
            StringBuilder items = new StringBuilder();
            // Pairs each ukey with the nearest time after it; an item with ukey "a" and time "7"
            // is answered as ADD with ukey "a", sid "9" and time "7".
            for (Matcher item = Pattern.compile("\"ukey\":\"([^\"]*)\".*?\"time\":\"([^\"]*)\"").matcher(sent); item.find(); ) {
                items.append(items.length() > 0 ? "," : "").append("{\"cmd\":\"ADD\",\"ukey\":\"").append(item.group(1))
                        .append("\",\"sid\":\"9\",\"time\":\"").append(item.group(2)).append("\"}");
            }
            // With no items the data is an empty object; otherwise the items are nested under
            // "151" with cate favorite.
            byte[] answer = ("{\"errno\":\"0\",\"data\":" + (items.length() == 0 ? "{}"
                    : "{\"151\":{\"cate\":\"favorite\",\"items\":[" + items + "]}}") + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        // The uid from the signed-in session is the owner under which the favor is stored and
        // later queried.
        String uid = AccountManager2.getBoxAccountManager(app).getSession("BoxAccount_uid");
        FavorModel page = FavorModel.createFromUrl("Synced page", "http://site.example/synced", null, null);
        // The favor has to be stored as unsynced for this uid before the sync can push it.
        assertEquals(FavorUIOperator.OperatorStatus.ADD_SUCCESS, FavorUIOperator.addFavor(app, page, uid));

        // An array lets the anonymous callback set the flag; any callback, success or failure,
        // ends the wait.
        final boolean[] done = new boolean[1];
        SyncManager.getInstance().sync("favorite", SyncType.SAVE, new SyncCallback() {
            public void onResult(SyncType type, String action, boolean result) {
                done[0] = true;
            }

            public void onException(SyncType type, String action, Exception e) {
                done[0] = true;
            }

            public void onError(SyncType type, String action, int code, String info) {
                done[0] = true;
            }
        });
        // Up to 200 rounds of 20 ms, idling the main looper each time so posted sync work runs.
        for (int i = 0; i < 200 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        String push = null;
        // Keeps the last request whose query has cmd=151, the push of favorites.
        for (String r : requests) {
            if (r.contains("cmd=151")) {
                push = r;
            }
        }
        assertTrue(String.valueOf(requests), push != null);
        assertTrue(push, push.startsWith("PUT "));
        assertTrue(push, push.contains("\"cmd\":\"ADD\"") && push.contains("\"title\":\"Synced page\""));
        // The favor that the server took is synced now.
        List<FavorModel> unsynced = FavorDao.queryNonSyncFavors(uid);
        // The query may return null when nothing is unsynced, which also passes.
        for (int i = 0; unsynced != null && i < unsynced.size(); i++) {
            assertFalse(unsynced.get(i).url, "Synced page".equals(unsynced.get(i).title));
        }
    }
}
