/*
 * Turns the feed configuration JSON into a FeedConfig. Interval values are converted into
 * milliseconds, and missing or non-positive values are replaced with defaults. Filter items and
 * cache-clear settings are read only when their nested objects exist, so those fields can stay
 * null. isCacheClearEnabled reads the parsed cache-clear switch afterwards.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedConfig {

    /**
     * The JSON value is in minutes; after fromJson this field holds milliseconds.
     */
    public long autoRefreshMillis;
    public long autoClearCacheMillis;
    public ArrayList<String> filterItems;
    public String filterTimestamp;
    public CacheClearConfig cacheClearConfig;
    public long scrollFeedbackMillis;
    public String removeDuplicateSwitch;

    public int asyncAheadLimit;

    public String prefetchSwitch;
    public int preloadPosition = 0;

    public int displayFeedbackLimit;

    public int autoClearCacheLimit;

    public static FeedConfig fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FeedConfig config = new FeedConfig();
        // Example: the default of 120 minutes becomes 120 * 60 * 1000 = 7,200,000 ms. A value of 0
        // or less is replaced by 120 before the conversion.
        config.autoRefreshMillis = jsonObject.optLong("auto_refresh_interval", 120);
        if (config.autoRefreshMillis <= 0) {
            config.autoRefreshMillis = 60 * 2;
        }
        config.autoRefreshMillis = config.autoRefreshMillis * 60 * 1000;
        // Read in days: the default 18 becomes 18 * 24 * 60 * 60 * 1000 = 1,555,200,000 ms. The
        // product is computed in long arithmetic because the field is a long.
        config.autoClearCacheMillis = jsonObject.optLong("auto_clear_cache_interval", 18);
        if (config.autoClearCacheMillis <= 0) {
            config.autoClearCacheMillis = 18;
        }
        config.autoClearCacheMillis = config.autoClearCacheMillis * 24 * 60 * 60 * 1000;
        JSONObject filterJson = jsonObject.optJSONObject("filter_list");
        if (filterJson != null) {
            // Read only when "filter_list" exists; otherwise filterTimestamp and filterItems stay
            // null. An empty or missing "item" array also leaves filterItems null.
            config.filterTimestamp = filterJson.optString("ts", "0");
            JSONArray itemsJson = filterJson.optJSONArray("item");
            if (itemsJson != null && itemsJson.length() > 0) {
                config.filterItems = new ArrayList<String>(10);
                int size = itemsJson.length();
                for (int i = 0; i < size; i++) {
                    config.filterItems.add(itemsJson.optString(i));
                }
            }
        }
        JSONObject cacheJson = jsonObject.optJSONObject("clear_cache");
        if (cacheJson != null) {
            config.cacheClearConfig = new CacheClearConfig();
            // Both values default to the string "0" when missing; isCacheClearEnabled needs
            // switchValue to be exactly "1".
            config.cacheClearConfig.switchValue = cacheJson.optString("switch", "0");
            config.cacheClearConfig.version = cacheJson.optString("version", "0");
        }
        config.autoClearCacheLimit = jsonObject.optInt("auto_clear_cache_limit", 20);
        if (config.autoClearCacheLimit <= 0) {
            config.autoClearCacheLimit = 20;
        }
        // The JSON gives seconds, so the default 30 gives 30,000 ms. The product is computed as an
        // int and then widened to long.
        config.scrollFeedbackMillis = jsonObject.optInt("scroll_feedback_interval", 30) * 1000;
        config.removeDuplicateSwitch = jsonObject.optString("remove_duplicate_switch", "1");
        // No default is passed, so a missing key yields 0.
        config.asyncAheadLimit = jsonObject.optInt("async_ahead_limit");
        config.prefetchSwitch = jsonObject.optString("prefetch_switch", "1");
        // Read as a string, trimmed and parsed, so " 3 " or a JSON number 3 both give 3. Anything
        // unparsable falls back to 0 through parseIntSafe.
        config.preloadPosition = parseIntSafe(jsonObject.optString("preload_position", "0"));

        config.displayFeedbackLimit = jsonObject.optInt("display_feedback_limit", 0);

        return config;
    }

    private static int parseIntSafe(String value){
        int result = 0;

        try {
            result = Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static class CacheClearConfig {
        public String version;
        public String switchValue;
    }

    public boolean isCacheClearEnabled() {
        return cacheClearConfig != null && "1".equals(cacheClearConfig.switchValue);
    }
}
