/*
 * Single preference store named "app_quick_config", created lazily when getInstance first loads
 * the holder class; FeedPrefs routes its quick keys here.
 */
package com.baidu.searchbox.config;

import com.baidu.searchbox.common.prefs.PreferenceWrapper;

public class QuickConfig extends PreferenceWrapper {

    private QuickConfig() {
        super("app_quick_config");
    }

    private static final class InstanceHolder {
        private static final QuickConfig instance = new QuickConfig();
    }

    public static QuickConfig getInstance() {
        return InstanceHolder.instance;
    }
}
