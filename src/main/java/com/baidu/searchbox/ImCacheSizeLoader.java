/*
 * Meant to run on a worker thread, as in ClearImCacheClickListener's task after the cache is
 * cleared: the size text is read from the IM SDK on that thread, and only the subtitle update is
 * posted to the UI thread of the fragment's activity.
 */
package com.baidu.searchbox;

import android.app.Activity;

import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.searchbox.imsdk.ImSdkManager;

/**
 * Measures the IM image and audio cache off the main thread and shows its size as the
 * preference's subtitle.
 */
class ImCacheSizeLoader implements Runnable {
    final HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment;
    final Preference preference;

    ImCacheSizeLoader(HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment, Preference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public void run() {
        final String size = ImSdkManager.getInstance(AppRuntime.getAppContext()).getCacheSizeText();
        Activity activity = fragment.getActivity();
        // A fragment no longer attached to an activity gets no update, and the measured size is
        // dropped.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    preference.setSubTitle(size);
                }
            });
        }
    }
}
