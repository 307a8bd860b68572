/*
 * Common contract for recording, counting, listing and clearing event entries per site and bucket.
 */
package com.baidu.abtest.statistic.event;

import java.util.Collection;

public interface EventStore {

    void record(int siteId, int bucketId, Event event);

    int size();

    Collection<EventEntry> entries();

    void recycle();
}
