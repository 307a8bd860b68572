/*
 * Update-check callback for the about settings fragment that also shows toasts: update info sets
 * the newer-package subtitle, onRetry clears the subtitle with a bad-network toast, and onCancel
 * sets already-latest with a toast. Every result is posted to the UI thread through runOnUiThread.
 */
package com.baidu.searchbox;

import android.app.Activity;

import com.baidu.searchbox.update.UpdateCallback;
import com.baidu.searchbox.update.UpdateInfo;

class AboutUpdateToastCallback implements UpdateCallback {
    final AboutBaiduSettingsActivity.AboutSettingsFragment fragment;

    AboutUpdateToastCallback(AboutBaiduSettingsActivity.AboutSettingsFragment f) {
        fragment = f;
    }

    @Override
    public void onUpdateInfo(UpdateInfo info) {
        Activity activity = fragment.getActivity();
        // Skipped when the fragment is detached and getActivity() returns null.
        if (activity != null) {
            activity.runOnUiThread(new AboutHighPackageRunnable(this));
        }
    }

    @Override
    public void onRetry() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // The activity is passed along to supply the toast's context.
            activity.runOnUiThread(new AboutBadNetToastRunnable(this, activity));
        }
    }

    @Override
    public void onCancel() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AboutLatestToastRunnable(this, activity));
        }
    }
}
