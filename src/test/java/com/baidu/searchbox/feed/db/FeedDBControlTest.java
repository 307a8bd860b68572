/*
 * Exercises FeedDBControl's per-tab item cache: items are inserted under a tab id, marked read,
 * checked for existence, paged back with selectNextFeeds and deleted. Writes go through the
 * control's queue, so each test calls drain before reading. drain queues a marker task and waits
 * until it has run. The three tests use separate ids and tab ids because getInstance hands all of
 * them the same control.
 */
package com.baidu.searchbox.feed.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.feed.model.DupInfo;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedRecommendUserData;
import com.baidu.searchbox.feed.model.PrefetchFeedItem;
import com.baidu.searchbox.feed.model.TextFeedItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The channel list cache in HomeFeed.db: items stored per tab, marked read, read back, deleted. */
@RunWith(RobolectricTestRunner.class)
public class FeedDBControlTest {

    @Before
    public void setUp() {
        // The app sets this up first thing at start; the feed's runtime reads it.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Every item gets the channel text and a position parsed from nodup_del 1, which the first
     * test reads back through isNoDupDel.
     */
    private static FeedItem item(String id) throws Exception {
        FeedItem item = new FeedItem();
        item.id = id;
        item.channel = "text";
        item.position = new DupInfo().parseJson(new JSONObject("{\"nodup_del\":\"1\"}"));
        return item;
    }

    /** Waits until the writes queued so far have run on the database thread. */
    private static void drain(FeedDBControl control) throws Exception {
        final Object lock = new Object();
        // A one-element array lets the anonymous task set the flag, and both the write and the
        // reads happen under lock.
        final boolean[] done = {false};
        // Relies on the control running queued tasks in order, so the marker runs after the writes
        // queued before it.
        control.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        });
        synchronized (lock) {
            long end = System.currentTimeMillis() + 5000;
            // Waits in 100 ms slices for up to 5 seconds, and the loop also copes with wakeups
            // that come before the flag is set. On timeout it returns quietly, and the later
            // assertions expose any missing writes.
            while (!done[0] && System.currentTimeMillis() < end) {
                lock.wait(100);
            }
        }
    }

    @Test
    public void storesMarksReadsBackAndDeletesPerTab() throws Exception {
        FeedDBControl control = FeedDBControl.getInstance();
        ArrayList<FeedItem> list = new ArrayList<>();
        list.add(item("a"));
        list.add(item("b"));
        control.insertFeeds(list, "7");
        // Marks the second item, b, as read within tab 7.
        control.updateReadState(list.get(1), true, "7");
        drain(control);

        assertTrue(control.isExist(list.get(0), "7"));
        // The same item under another tab id counts as absent.
        assertFalse(control.isExist(list.get(0), "8"));
        // A null start item asks for the first page, here up to 20 rows of tab 7.
        ArrayList<FeedItem> back = control.selectNextFeeds(null, 20, "7");
        assertEquals(2, back.size());
        // The order of the two rows is not assumed, so the read one is picked by its id.
        FeedItem read = "b".equals(back.get(0).id) ? back.get(0) : back.get(1);
        assertTrue(read.read);
        assertTrue(read.position.isNoDupDel());
        assertEquals("7", read.tabId);

        control.deleteFeed(list.get(0), "7");
        drain(control);
        assertFalse(control.isExist(list.get(0), "7"));
        // After a is deleted, one row of tab 7 remains.
        assertEquals(1, control.selectNextFeeds(null, 20, "7").size());
    }

    @Test
    public void nextPageAfterAnItemHoldsOnlyRowsOfItsTab() throws Exception {
        FeedDBControl control = FeedDBControl.getInstance();
        ArrayList<FeedItem> other = new ArrayList<>();
        other.add(item("next-other"));
        control.insertFeeds(other, "next-9");
        ArrayList<FeedItem> list = new ArrayList<>();
        list.add(item("next-a"));
        list.add(item("next-b"));
        control.insertFeeds(list, "next-10");
        drain(control);

        // The page after next-b should hold only next-a, so the row from tab next-9 must not slip
        // in.
        ArrayList<FeedItem> page = control.selectNextFeeds(list.get(1), 20, "next-10");
        assertEquals(1, page.size());
        assertEquals("next-a", page.get(0).id);
    }

    @Test
    public void starItemsReadBackWithTheirOwnFields() throws Exception {
        ArrayList<FeedItem> list = new ArrayList<>();
        list.add(item("star_image3"));
        list.get(0).itemData = new PrefetchFeedItem().parseJsonFields(new JSONObject("{\"prefetchImage\":\"http://a/1.jpg\"}"));
        list.add(item("star_text"));
        list.get(1).itemData = new TextFeedItem().parseJsonFields(new JSONObject("{\"text0\":\"Second line\"}"));
        list.add(item("star_bigimage"));
        list.get(2).itemData = new FeedRecommendUserData().parseRecommend(new JSONObject("{\"prefetchImage\":\"http://a/2.jpg\"}"));
        // Each item's channel is set to its own id, and the read-back below casts each item's data
        // to the type it was stored with.
        for (FeedItem star : list) {
            star.channel = star.id;
        }
        FeedDBControl control = FeedDBControl.getInstance();
        control.insertFeeds(list, "star-11");
        drain(control);

        ArrayList<FeedItem> back = control.selectNextFeeds(null, 20, "star-11");
        assertEquals(3, back.size());
        for (FeedItem star : back) {
            if ("star_image3".equals(star.id)) {
                assertEquals("http://a/1.jpg", ((PrefetchFeedItem) star.itemData).prefetchImage3);
            } else if ("star_text".equals(star.id)) {
                assertEquals("Second line", ((TextFeedItem) star.itemData).text0);
            } else {
                assertEquals("http://a/2.jpg", ((FeedRecommendUserData) star.itemData).prefetchImage);
            }
        }
    }
}
