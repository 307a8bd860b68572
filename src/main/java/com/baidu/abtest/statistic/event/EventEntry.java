/*
 * A stored record of an event for a site and bucket, with a mutable count and a timestamp that the
 * stores set in whole seconds.
 */
package com.baidu.abtest.statistic.event;

import android.text.TextUtils;

public class EventEntry {

    private final int siteId;

    private final String eventName;

    private final int bucketId;

    private int count;

    private long timestamp;

    /**
     * Copies the name and count out of the event; the event itself isn't kept.
     */
    public EventEntry(int siteId, int bucketId, Event event, long timestamp) {
        this.siteId = siteId;
        this.eventName = event.getName();
        this.bucketId = bucketId;
        this.count = event.getCount();
        this.timestamp = timestamp;
    }

    /**
     * Site id and name joined by an underscore: site 7 with name "click" gives "7_click".
     */
    public static String key(int siteId, String eventName) {
        return siteId + "_" + eventName;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getEventName() {
        return eventName;
    }

    public int getBucketId() {
        return bucketId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Hash and equality use only site id and name, matching key(), so entries with the same site
     * and name but different buckets, counts or times compare equal.
     */
    @Override
    public int hashCode() {
        return key(siteId, eventName).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (this == obj) {
                return true;
            } else if (obj instanceof EventEntry) {
                EventEntry record = (EventEntry) obj;
                // TextUtils.equals treats two null names as equal, so a null name never throws
                // here.
                if (siteId == record.siteId && TextUtils.equals(eventName, record.eventName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
