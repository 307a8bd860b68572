package com.baidu.searchbox.feed.tab.pageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.feed.data.FeedDataManager;
import com.baidu.searchbox.feed.data.FeedSettings;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.db.FeedDBControl;
import com.baidu.searchbox.feed.model.FeedConfig;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.widget.feedflow.TimeLine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A channel's news list: an empty page refreshes from the cmd 100 server (host from the config
 * file), and a load-more appends the next page; both batches are cached in HomeFeed.db. A tap on
 * a card runs the item's command.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPageLoadTest {
    private final List<String> seen = new ArrayList<>();
    private TestServer server;
    /** Items the server sends before each page's own item. */
    private volatile String leadingItems = "";
    /** A card id that the server lists again after the new card, as a refresh may repeat one. */
    private volatile String repeat;

    @Before
    public void setUp() throws Exception {
        // Home feeds that earlier tests opened would refresh on this page's events.
        FeedCardActionsTest.dropStaleBusSubscribers();
        FeedCardActionsTest.clearChannelCache();
        TabDataManagerFactory.removeManager("2", true);
        server = TestServer.create();
        server.createContext("/searchbox", exchange -> {
            String id;
            synchronized (seen) {
                seen.add(exchange.getRequestURI().toString());
                id = "n" + seen.size();
            }
            byte[] body = ("{\"errno\":\"0\",\"data\":{\"100\":{\"itemlist\":{\"items\":[" + leadingItems + item(id)
                    + (repeat != null ? "," + item(repeat) : "") + "]}}}}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");
    }

    /** A titleonly card whose command opens test.OPEN_NEWS with the card's id. */
    private static String item(String id) {
        return "{\"id\":\"" + id
                + "\",\"layout\":\"titleonly\",\"data\":{\"title\":\"News " + id + "\",\"cmd\":"
                + "\"{\\\"mode\\\":\\\"0\\\",\\\"intent\\\":\\\"intent:#Intent;action=test.OPEN_NEWS;S.nid=" + id
                + ";end\\\"}\"}}";
    }

    @After
    public void tearDown() {
        server.close();
        FeedDBControl.getInstance().clearTabFeeds("2");
        TabDataManagerFactory.removeManager("2", true);
    }

    private void waitFor(int requests, int items, FeedPageView page) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (seen.size() < requests || page.dataManager.getFeedList().size() < items)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean cached(String id) throws Exception {
        FeedItem item = new FeedItem();
        item.id = id;
        for (int i = 0; i < 100 && !FeedDBControl.getInstance().isExist(item, "2"); i++) {
            Thread.sleep(20);
        }
        return FeedDBControl.getInstance().isExist(item, "2");
    }

    /** Opens channel "2" as its fragment does, in a started activity. */
    private FeedPageView openChannel(Activity activity) {
        // The app starts the browser kernel before the feed refreshes.
        SearchBoxInitHelper.getInstance(activity).initBWebkitSync();
        Bundle args = new Bundle();
        args.putString("channelId", "2");
        args.putString("CHANNEL_TITLE", "Video");
        FeedPageView page = (FeedPageView) PageViewFactory.createPageView("2", args);
        page.handleFeedbackClick(activity, "Video", null, args);
        activity.setContentView(page.createView(activity, args));
        return page;
    }

    @Test
    public void refreshAndLoadMoreReachTheServerAndTheCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);

        waitFor(1, 1, page);
        assertTrue(seen.get(0), seen.get(0).contains("action=feed&cmd=100"));
        assertEquals("n1", page.dataManager.getFeedList().get(0).id);
        assertTrue(cached("n1"));

        page.loadMore(page.dataManager.getFeedList().get(0), false);
        waitFor(2, 2, page);
        // The appended page may itself start a preload of the next one.
        assertEquals("n2", page.dataManager.getFeedList().get(1).id);
        assertTrue(cached("n2"));
    }

    @Test
    public void aNewsItemWithNullItemsLeavesTheRestOfThePageShown() throws Exception {
        leadingItems = "{\"id\":\"g1\",\"layout\":\"image3\",\"data\":{\"title\":\"Gallery\",\"items\":null}},";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);

        waitFor(1, 1, page);
        assertNotNull(TextViews.findOnScreen(activity.getWindow().getDecorView(), "News n1"));
    }

    @Test
    public void tappingACardRunsItsCommand() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        waitFor(1, 1, page);
        View card = page.recyclerView.getChildAt(0);
        assertTrue(card.performClick());

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("test.OPEN_NEWS", started.getAction());
        assertEquals("n1", started.getStringExtra("nid"));
    }

    @Test
    public void aRefreshRepeatingAShownCardPutsTheTimeLineRightBelowTheNewCards() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        waitFor(1, 1, page);
        String shown = page.dataManager.getFeedList().get(0).id;

        // The second refresh brings a new card and the shown one again; the repeat is not added twice.
        repeat = shown;
        page.refreshWithSource("1", false);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && shown.equals(page.dataManager.getFeedList().get(0).id)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        String added = page.dataManager.getFeedList().get(0).id;
        assertEquals(shown, page.dataManager.getFeedList().get(1).id);
        assertTrue(TextViews.find(page.recyclerView.getChildAt(0), "News " + added) != null);
        assertTrue(page.recyclerView.getChildAt(1) instanceof TimeLine);
        assertTrue(TextViews.find(page.recyclerView.getChildAt(2), "News " + shown) != null);
    }

    @Test
    public void aPullThatAParentCancelsSlidesTheListBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPageView page = openChannel(activity);
        waitFor(1, 1, page);

        // A short pull down, which a parent then takes over, so the page gets a cancel, not an up.
        long now = SystemClock.uptimeMillis();
        page.refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 160; y += 20) {
            page.refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(page.recyclerView.getTop() > 0);
        page.refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_CANCEL, 100, 160, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, page.recyclerView.getTop());
    }

    @Test
    public void aCacheLimitStoredBeforeSizesTheCacheWhenTheServerSendsItAgain() throws Exception {
        // As after a restart: the limit is stored from the last run and the server sends it again.
        FeedSettings.setCacheSize(50);
        FeedDataManager manager = TabDataManagerFactory.getManager("2");
        manager.applyConfig(FeedConfig.fromJson(new JSONObject("{\"auto_clear_cache_limit\":50}")));
        assertEquals(50, manager.getCacheSize());
    }
}
