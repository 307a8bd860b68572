package com.baidu.searchbox;

import android.content.DialogInterface;

import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.imsdk.ImSdkManager;

/**
 * Confirms "clear IM images and audio" on the privacy page: clears the cache off the main thread
 * and then shows its new size.
 */
class ClearImCacheClickListener implements DialogInterface.OnClickListener {
    final HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment;

    ClearImCacheClickListener(HistoryPrivacySettingsActivity.PrivacySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Preference pref = fragment.findPreference("clear_im_img_audio");
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                ImSdkManager.getInstance(AppRuntime.getAppContext()).clearCache();
                if (pref != null) {
                    new ImCacheSizeLoader(fragment, pref).run();
                }
            }
        }, "clearIMCache");
    }
}
