/*
 * Update-check callback for the about settings fragment that changes only the check-update
 * preference subtitle and shows no toasts. Each result is handed to a small runnable through
 * runOnUiThread, so the subtitle changes on the UI thread whatever thread reports the result.
 */
package com.baidu.searchbox;

import android.app.Activity;

import com.baidu.searchbox.update.UpdateCallback;
import com.baidu.searchbox.update.UpdateInfo;

class AboutUpdateCallback implements UpdateCallback {
    final AboutBaiduSettingsActivity.AboutSettingsFragment fragment;

    AboutUpdateCallback(AboutBaiduSettingsActivity.AboutSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onUpdateInfo(UpdateInfo info) {
        Activity activity = fragment.getActivity();
        // getActivity() returns null once the fragment is detached, and the result is then
        // dropped.
        if (activity != null) {
            activity.runOnUiThread(new AboutFindHighPackageRunnable(this));
        }
    }

    /**
     * A retry leaves the subtitle unchanged.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public void onCancel() {
        // Cancel is shown as already latest.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AboutAlreadyLatestRunnable(this));
        }
    }
}
