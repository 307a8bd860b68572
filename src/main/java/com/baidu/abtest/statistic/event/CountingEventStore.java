/*
 * Merges repeats by adding one per event, ignoring the repeat's own count.
 */
package com.baidu.abtest.statistic.event;

public class CountingEventStore extends MapEventStore {

    @Override
    protected void updateRecord(EventEntry entry, Event event) {
        entry.increment();
    }
}
