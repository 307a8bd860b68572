/*
 * Answers each /searchbox request from a local server that records the request URI and returns a
 * successful cmd 108 item for sub_id s1 named Star. The test seeds the follow cache with one
 * entry, s0, subscribes to s1 through UserSubscribeHandler and polls the main looper until the
 * callback delivers a result. It then checks the request's action and cmd parameters and that the
 * cache holds Star first and s0 after it.
 */
package com.baidu.searchbox.home.feed.userfollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.launcher.UserSubscribeHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Followed users: a follow goes as feed cmd 108 to the server that the config file names, and the
 * followed user goes to the head of the cached list (userfollow.cache).
 */
@RunWith(RobolectricTestRunner.class)
public class UserFollowRequestTest {
    /**
     * URIs in arrival order; the server thread adds to it under a lock on the list itself.
     */
    private final List<String> seen = new ArrayList<>();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            synchronized (seen) {
                seen.add(exchange.getRequestURI().toString());
            }
            // The item sits under data."108".items with errno "0"; its name, Star, is what the
            // cache must hold first.
            byte[] body = ("{\"errno\":0,\"data\":{\"108\":{\"items\":[{\"sub_id\":\"s1\",\"op_type\":\"add\","
                    + "\"errno\":\"0\",\"name\":\"Star\"}]}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        // The test expects the subscribe request to reach this server through SEARCH_BOX_HOST.
        server.pointConfig("SEARCH_BOX_HOST");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void followIsSentAndCachedFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One seeded item, s0, lets the test tell whether the new follow is put in front of it or
        // replaces it.
        UserFollowStorage.writeUserFollowCache(app, "{\"items\":[{\"sub_id\":\"s0\"}]}");
        UserSubscribeHandler handler = UserSubscribeHandler.getInstance(app);
        // SubscribeParams is an inner class, so it is created through the handler instance.
        UserSubscribeHandler.SubscribeParams params = handler.new SubscribeParams();
        params.subId = "s1";
        params.action = "add";
        // Filled by the callback; null means no response has arrived yet.
        final UserSubscribeHandler.SubscribeResult[] result = new UserSubscribeHandler.SubscribeResult[1];
        handler.subscribe(params, new UserSubscribeHandler.ResponseCallback() {
            @Override
            public void onResponse(UserSubscribeHandler.SubscribeResult r) {
                result[0] = r;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to 10 s; idling the looper lets a callback posted to the main
        // thread run.
        while (result[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertNotNull(result[0]);
        assertTrue(result[0].success);
        // The first recorded URI must carry the feed action and cmd 108; it is shown as the
        // message on failure.
        assertTrue(seen.get(0), seen.get(0).contains("action=feed") && seen.get(0).contains("cmd=108"));
        JSONArray items = new JSONObject(UserFollowStorage.readUserFollowCache(app)).getJSONArray("items");
        // Two items: the followed Star at index 0, then the seeded s0 at index 1.
        assertEquals(2, items.length());
        assertEquals("Star", items.getJSONObject(0).getString("name"));
        assertEquals("s0", items.getJSONObject(1).getString("sub_id"));
    }
}
