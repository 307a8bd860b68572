package com.baidu.searchbox.feed.data;

import com.baidu.searchbox.feed.FeedPrefs;

/**
 * The feed settings that the server's feed config sets (refresh and expiry intervals, cache
 * limits, switches), kept in the feed's preferences so that they outlive the process.
 */
public final class FeedSettings {

    private static final String KEY_REFRESH_INTERVAL = "feed_refresh_interval";
    private static final String KEY_EXPIRE_TIME = "feed_expire_time";
    private static final String KEY_REMOVE_DUPLICATE = "feed_remove_duplicate_switch";
    private static final String KEY_PREFETCH = "feed_prefetch_switch";
    private static final String KEY_PRELOAD_POSITION = "feed_preload_position";
    private static final String KEY_FILTER_TIMESTAMP = "feed_filter_timestamp";
    private static final String KEY_CACHE_VERSION = "feed_cache_version";
    private static final String KEY_CACHE_SIZE = "feed_cache_size";
    private static final String KEY_SCROLL_FEEDBACK = "feed_scroll_feedback_millis";
    private static final String KEY_DISPLAY_FEEDBACK_LIMIT = "feed_display_feedback_limit";

    /** Auto refresh after 30 minutes unless the server says otherwise. */
    public static final long DEFAULT_REFRESH_INTERVAL = 30 * 60 * 1000L;
    /** Cached items expire after 18 days unless the server says otherwise. */
    public static final long DEFAULT_EXPIRE_TIME = 18 * 24 * 60 * 60 * 1000L;
    /** Displays are reported at most once a minute unless the server says otherwise. */
    public static final long DEFAULT_SCROLL_FEEDBACK = 60 * 1000L;

    private FeedSettings() {
    }

    public static long getRefreshInterval() {
        return FeedPrefs.getLong(KEY_REFRESH_INTERVAL, DEFAULT_REFRESH_INTERVAL);
    }

    public static void setRefreshInterval(long ms) {
        FeedPrefs.putLong(KEY_REFRESH_INTERVAL, ms);
    }

    public static long getExpireTime() {
        return FeedPrefs.getLong(KEY_EXPIRE_TIME, DEFAULT_EXPIRE_TIME);
    }

    public static void setExpireTime(long ms) {
        FeedPrefs.putLong(KEY_EXPIRE_TIME, ms);
    }

    /** "1" when duplicates are dropped from new lists. */
    public static String getRemoveDuplicateSwitch() {
        return FeedPrefs.getString(KEY_REMOVE_DUPLICATE, "1");
    }

    public static void setRemoveDuplicateSwitch(String value) {
        FeedPrefs.putString(KEY_REMOVE_DUPLICATE, value);
    }

    /** "1" when the next page is fetched ahead. */
    public static String getPrefetchSwitch() {
        return FeedPrefs.getString(KEY_PREFETCH, "1");
    }

    public static void setPrefetchSwitch(String value) {
        FeedPrefs.putString(KEY_PREFETCH, value);
    }

    public static int getPreloadPosition() {
        return FeedPrefs.getInt(KEY_PRELOAD_POSITION, 0);
    }

    public static void setPreloadPosition(int position) {
        FeedPrefs.putInt(KEY_PRELOAD_POSITION, position);
    }

    public static String getFilterTimestamp() {
        return FeedPrefs.getString(KEY_FILTER_TIMESTAMP, "0");
    }

    public static void setFilterTimestamp(String ts) {
        FeedPrefs.putString(KEY_FILTER_TIMESTAMP, ts);
    }

    public static String getCacheVersion() {
        return FeedPrefs.getString(KEY_CACHE_VERSION, "0");
    }

    public static void setCacheVersion(String version) {
        FeedPrefs.putString(KEY_CACHE_VERSION, version);
    }

    public static int getCacheSize() {
        return FeedPrefs.getInt(KEY_CACHE_SIZE, 0);
    }

    public static void setCacheSize(int size) {
        FeedPrefs.putInt(KEY_CACHE_SIZE, size);
    }

    /** The least time between two display reports. */
    public static long getScrollFeedbackMillis() {
        return FeedPrefs.getLong(KEY_SCROLL_FEEDBACK, DEFAULT_SCROLL_FEEDBACK);
    }

    public static void setScrollFeedbackMillis(long ms) {
        FeedPrefs.putLong(KEY_SCROLL_FEEDBACK, ms);
    }

    /** How many shown items make a display report; 0 leaves the reporter's own rule. */
    public static int getDisplayFeedbackLimit() {
        return FeedPrefs.getInt(KEY_DISPLAY_FEEDBACK_LIMIT, 0);
    }

    public static void setDisplayFeedbackLimit(int limit) {
        FeedPrefs.putInt(KEY_DISPLAY_FEEDBACK_LIMIT, limit);
    }
}
