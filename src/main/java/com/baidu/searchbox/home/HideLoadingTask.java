/*
 * Runnable that hides the activity's loading view, and does nothing when that view is still null.
 */
package com.baidu.searchbox.home;

import android.view.View;

class HideLoadingTask implements Runnable {

    final HybridActivity activity;

    HideLoadingTask(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mLoadingView != null) {
            activity.mLoadingView.setVisibility(View.GONE);
        }
    }

}
