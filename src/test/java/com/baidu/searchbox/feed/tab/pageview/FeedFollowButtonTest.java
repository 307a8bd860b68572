/*
 * Runs a feed channel page under Robolectric against a local HTTP server that records every
 * request URI. Requests containing cmd=100 get one titleonly card whose info holds a two-state
 * follow button, with follow and unfollow APIs pointing back at the same server. Any other request
 * gets a plain errno 0 reply. The test opens channel "2", polls the main looper until a card is
 * laid out, clicks the follow button and polls until its text changes. tearDown then closes the
 * server, clears the channel's cache and manager, and sets the current channel back to "1".
 */
package com.baidu.searchbox.feed.tab.pageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.db.FeedDBControl;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.template.FeedFollowButtonView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Following from a card: a card whose source can be followed shows the follow button under its
 * title; a tap calls the item's follow API and the button then shows the followed text.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFollowButtonTest {
    /**
     * The server handler thread appends to this list and the test thread reads it, so both sides
     * lock on the list itself.
     */
    private final List<String> seen = new ArrayList<>();
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        FeedDBControl.getInstance().clearTabFeeds("2");
        TabDataManagerFactory.removeManager("2", true);
        TabController.INSTANCE.setCurrentChannelId("1");
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, so the first match
     * in tree order wins, and null comes back when nothing in the subtree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingFollowCallsTheApiAndShowsFollowed() throws Exception {
        server = TestServer.create();
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            synchronized (seen) {
                seen.add(uri);
            }
            // The follow APIs use this server's own URL, so the click's request lands in seen and
            // the last assertion can check for it.
            String api = server.url();
            // Only the feed list request gets the card; the follow request falls through to the
            // short errno 0 reply.
            String reply = !uri.contains("cmd=100") ? "{\"errno\":0}"
                    : "{\"errno\":\"0\",\"data\":{\"100\":{\"itemlist\":{\"items\":[{\"id\":\"f1\",\"layout\":\"titleonly\","
                    + "\"data\":{\"title\":\"Star news\",\"info\":{\"type\":\"star\",\"third_id\":\"s1\",\"text\":\"Star Li\","
                    + "\"button\":{\"state\":\"0\",\"data\":[{\"text\":\"Follow\",\"api\":\"" + api + "/follow?id=s1\"},"
                    + "{\"text\":\"Following\",\"api\":\"" + api + "/unfollow?id=s1\"}]}}}}]}}}}";
            byte[] body = reply.getBytes("UTF-8");
            // The length passed is the byte count of the UTF-8 body, not the string length.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to code that checks connectivity before loading.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Channel "2" is the selected tab, opened as its fragment does.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchBoxInitHelper.getInstance(activity).initBWebkitSync();
        TabController.INSTANCE.setCurrentChannelId("2");
        Bundle args = new Bundle();
        args.putString("channelId", "2");
        args.putString("CHANNEL_TITLE", "Video");
        FeedPageView page = (FeedPageView) PageViewFactory.createPageView("2", args);
        page.handleFeedbackClick(activity, "Video", null, args);
        activity.setContentView(page.createView(activity, args));
        long end = System.currentTimeMillis() + 10000;
        // Both conditions are checked because the list can fill before the RecyclerView has laid
        // out any child; each pass drains posted main-thread work and sleeps so server threads can
        // run, for up to 10 seconds.
        while (System.currentTimeMillis() < end
                && (page.dataManager.getFeedList().isEmpty() || page.recyclerView.getChildCount() == 0)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();

        // Child 0 is the single card the server sends.
        FeedFollowButtonView follow = find(page.recyclerView.getChildAt(0), FeedFollowButtonView.class);
        assertNotNull(follow);
        Button button = find(follow, Button.class);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("Follow", button.getText().toString());
        button.performClick();
        end = System.currentTimeMillis() + 10000;
        // The text changes only after the follow reply comes back, so this polls with the same 10
        // second limit.
        while (System.currentTimeMillis() < end && !"Following".equals(button.getText().toString())) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Following", button.getText().toString());
        assertTrue(follow.isFollowed());
        synchronized (seen) {
            assertTrue(seen.toString(), seen.toString().contains("/follow?id=s1"));
        }
    }
}
