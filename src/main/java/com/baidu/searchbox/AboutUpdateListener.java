/*
 * Relays the outcome of an update check to the about screen. Each UpdateCallback method posts a
 * different runnable, built with this listener, to the activity's UI thread. onUpdateInfo ignores
 * the UpdateInfo it is given.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.update.UpdateCallback;
import com.baidu.searchbox.update.UpdateInfo;

class AboutUpdateListener implements UpdateCallback {
    final AboutActivity mActivity;

    AboutUpdateListener(final AboutActivity activity_) {
        mActivity = activity_;
    }

    @Override
    public void onCancel() {
        mActivity.runOnUiThread(new UpdateCheckLatestRunnable(this));
    }

    @Override
    public void onUpdateInfo(UpdateInfo available) {
        mActivity.runOnUiThread(new UpdateCheckResetRunnable(this));
    }

    @Override
    public void onRetry() {
        mActivity.runOnUiThread(new UpdateCheckBadNetRunnable(this));
    }
}
