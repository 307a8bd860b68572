package com.baidu.searchbox.liveshow.model;

/**
 * Counts the hearts that this viewer sent since the last sync with the server. The chat presenter
 * adds a heart on each refresh and sends the count while one is pending.
 */
public class PraiseCounter {
    private int count;

    /** Records one more heart. */
    public synchronized void refresh() {
        count++;
    }

    /** True while hearts are waiting to be sent. */
    public synchronized boolean needSync() {
        return count > 0;
    }

    public synchronized int getCount() {
        return count;
    }

    /** Starts a new count after a sync. */
    public synchronized void initState() {
        count = 0;
    }
}
