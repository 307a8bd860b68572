/*
 * Keeps one entry per site and event name, keyed by EventEntry.key; a repeat updates the existing
 * entry through updateRecord and refreshes its timestamp in seconds. Subclasses change how repeats
 * merge by overriding updateRecord.
 */
package com.baidu.abtest.statistic.event;

import java.util.Collection;
import java.util.HashMap;

public class MapEventStore implements EventStore {

    private HashMap<String, EventEntry> keyedRecords = new HashMap<>();

    @Override
    public void record(int siteId, int bucketId, Event event) {
        if (event != null) {
            String key = EventEntry.key(siteId, event.getName());
            EventEntry entry = keyedRecords.get(key);
            // The first event's bucket id stays on the entry; later events for the same key with
            // another bucket don't change it.
            if (entry != null) {
                updateRecord(entry, event);
                entry.setTimestamp(System.currentTimeMillis() / 1000);
            } else {
                entry = new EventEntry(siteId, bucketId, event, System.currentTimeMillis() / 1000);
                keyedRecords.put(key, entry);
            }
        }
    }

    @Override
    public int size() {
        return keyedRecords != null ? keyedRecords.size() : 0;
    }

    @Override
    public Collection<EventEntry> entries() {
        return keyedRecords != null ? keyedRecords.values() : null;
    }

    @Override
    public void recycle() {
        if (keyedRecords != null) {
            keyedRecords.clear();
        }
    }

    /**
     * By default a repeat replaces the count: events of count 3 then 5 for the same key leave 5.
     */
    protected void updateRecord(EventEntry entry, Event event) {
        if (entry != null) {
            entry.setCount(event.getCount());
        }

    }
}
