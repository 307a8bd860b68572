/*
 * Splits recorded events by type between two stores: page-view events go to a counting store that
 * merges repeats per site and name, while common events and any other type go to a list store that
 * keeps every occurrence. Size, entries and recycle combine the two stores or forward to both.
 */
package com.baidu.abtest.statistic.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CompositeEventStore implements EventStore {

    private ListEventStore commonStore = new ListEventStore();

    private CountingEventStore pvStore = new CountingEventStore();

    @Override
    public void record(int siteId, int bucketId, Event event) {
        if (event != null) {
            switch (event.getType()) {
                case COMMON:
                    commonStore.record(siteId, bucketId, event);
                    break;
                case PV:
                    pvStore.record(siteId, bucketId, event);
                    break;
                default:
                    commonStore.record(siteId, bucketId, event);
                    break;
            }
        }
    }

    @Override
    public int size() {
        return commonStore.size() + pvStore.size();
    }

    @Override
    public Collection<EventEntry> entries() {
        // Builds a fresh list sized to the combined count, with page-view entries first and common
        // ones after; changing the returned list doesn't touch either store.
        List<EventEntry> entries = new ArrayList<>(size());
        if (pvStore.entries() != null) {
            entries.addAll(pvStore.entries());
        }
        if (commonStore.entries() != null) {
            entries.addAll(commonStore.entries());
        }
        return entries;
    }

    @Override
    public void recycle() {
        pvStore.recycle();
        commonStore.recycle();
    }
}
