/*
 * Watches four preference keys. When one changes while the window has an explore view, the
 * settings mode is applied again to that view's settings, and a change to the ad blocking key also
 * reloads the page.
 */
package com.baidu.browser.framework;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.browser.sailor.BdSailorWebSettings;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final BdWindow window;

    PrefsChangeListener(BdWindow window) {
        this.window = window;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Without an explore view every change is ignored, and nothing is saved for later.
        if (window.mExploreView != null) {
            if (TextUtils.equals(key, "prefs_no_image_setting") ||
                    TextUtils.equals(key, "ad_blocking_user_action") ||
                    TextUtils.equals(key, "prefs_image_compress_setting") ||
                    TextUtils.equals(key, "prefs_cloud_proxy_setting")) {
                BdSailorWebSettings settings = window.mExploreView.getSettings();
                window.checkZuesSettingsMode(settings, window.mExploreView.getSettingsExt());
                if (TextUtils.equals(key, "ad_blocking_user_action")) {
                    window.reload();
                }
            }
        }
    }
}
