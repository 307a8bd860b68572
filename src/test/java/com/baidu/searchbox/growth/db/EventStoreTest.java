/*
 * Exercises EventStore through per-account instances from getInstance(application, account), with
 * each test closing its store when done. Inserted events stay pending until markUploaded flips
 * every pending event with that name. Pending queries and uploaded counts filter on a half-open
 * time span. deleteEvents prunes whatever lies outside the span, and the write methods return
 * false when their transaction changes nothing.
 */
package com.baidu.searchbox.growth.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The growth events store: events wait in SQLite until uploaded, are counted per time span and
 * are pruned to a span.
 */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void pendingEventsBecomeUploadedAndArePrunedOutsideTheSpan() {
        // Each test uses its own account name, so it starts with no events from the other tests.
        EventStore store = EventStore.getInstance(RuntimeEnvironment.getApplication(), "user1");
        assertTrue(store.insertEvent("share", 100L, "s1"));
        assertTrue(store.insertEvent("share", 150L, "s2"));
        assertTrue(store.insertEvent("share", 300L, "s3"));
        // This event at 120 lies inside [100, 200) but has another name, so share queries and
        // marking must ignore it.
        assertTrue(store.insertEvent("comment", 120L, "c1"));

        // The span is half-open: 100 and 150 are in [100, 200), 300 is not.
        List<EventStore.EventRecord> pending = store.queryPendingEvents("share", 100L, 200L);
        assertEquals(2, pending.size());
        // None is uploaded yet, so the count is zero even though three share events lie in [0,
        // 1000).
        assertEquals(0, store.countUploadedEvents("share", 0L, 1000L));

        assertTrue(store.markUploaded("share"));
        assertTrue(store.queryPendingEvents("share", 0L, 1000L).isEmpty());
        // markUploaded takes no span, so all three share events are marked, including the one at
        // 300 that was outside the earlier query.
        assertEquals(3, store.countUploadedEvents("share", 0L, 1000L));
        // Marking is per name, so the comment event is still pending.
        assertEquals(1, store.queryPendingEvents("comment", 0L, 1000L).size());

        // Pruning keeps [100, 200) only, so 300 goes.
        assertTrue(store.deleteEvents(100L, 200L));
        // Three uploaded share events minus the one at 300 leaves the two at 100 and 150.
        assertEquals(2, store.countUploadedEvents("share", 0L, 1000L));
        store.close();
    }

    @Test
    public void failedWritesReportFalse() {
        EventStore store = EventStore.getInstance(RuntimeEnvironment.getApplication(), "user2");
        // Nothing to mark and nothing outside the span: both transactions roll back.
        assertFalse(store.markUploaded("none"));
        assertTrue(store.insertEvent("share", 150L, "s"));
        // The only event, at 150, lies inside [0, 1000), so nothing is deleted and the call
        // reports false.
        assertFalse(store.deleteEvents(0L, 1000L));
        assertEquals(1, store.queryPendingEvents("share", 0L, 1000L).size());
        store.close();
    }

    @Test
    public void eachAccountHasItsOwnEvents() {
        EventStore first = EventStore.getInstance(RuntimeEnvironment.getApplication(), "a");
        assertTrue(first.insertEvent("share", 10L, "x"));
        first.close();
        EventStore second = EventStore.getInstance(RuntimeEnvironment.getApplication(), "b");
        // Account "b" sees nothing, even though "a" stored an event at 10, inside [0, 100).
        assertTrue(second.queryPendingEvents("share", 0L, 100L).isEmpty());
        second.close();
    }
}
