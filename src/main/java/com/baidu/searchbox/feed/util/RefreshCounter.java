package com.baidu.searchbox.feed.util;

import com.baidu.searchbox.feed.FeedPrefs;

/**
 * Counts the finished refreshes of the feed, kept in the feed's preferences; each list request
 * sends the count so that the server can tell a first refresh from later ones.
 */
public final class RefreshCounter {

    private static final String KEY_REFRESH_COUNT = "feed_refresh_count";

    private RefreshCounter() {
    }

    /** How many refreshes have finished so far. */
    public static int getRefreshCount() {
        return FeedPrefs.getInt(KEY_REFRESH_COUNT, 0);
    }

    /** Counts one more finished refresh. */
    public static synchronized void onRefreshFinished() {
        FeedPrefs.putInt(KEY_REFRESH_COUNT, getRefreshCount() + 1);
    }
}
