/*
 * Holds one lazily created NamedPreferences instance for the "feed" file, shared by all callers of
 * getPreferences.
 */
package com.baidu.searchbox.feed;

import com.baidu.searchbox.common.prefs.NamedPreferences;

/**
 * SharedPreferences Utility for Feed
 */
public class FeedPreferences {

    private static final class InstanceHolder {
        private static final NamedPreferences instance = new NamedPreferences("feed");
    }

    public static NamedPreferences getPreferences() {
        return InstanceHolder.instance;
    }
}
