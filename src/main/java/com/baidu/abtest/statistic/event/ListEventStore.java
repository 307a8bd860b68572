/*
 * Keeps one entry per recorded event in arrival order, with no merging of repeats.
 */
package com.baidu.abtest.statistic.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListEventStore implements EventStore {

    private List<EventEntry> records = new ArrayList<>();

    @Override
    public void record(int siteId, int bucketId, Event event) {
        if (event != null) {
            // The timestamp is in whole seconds since the epoch.
            EventEntry entry = new EventEntry(siteId, bucketId, event, System.currentTimeMillis() / 1000);
            records.add(entry);
        }
    }

    @Override
    public int size() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Collection<EventEntry> entries() {
        // Returns the live list, so callers see later records and the clear done by recycle.
        return records;
    }

    @Override
    public void recycle() {
        if (records != null) {
            records.clear();
        }
    }
}
