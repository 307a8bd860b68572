/*
 * Runnable that hides the activity's network error view; when that view is null, running it does
 * nothing.
 */
package com.baidu.searchbox.home;

import android.view.View;

class HideNetworkErrorTask implements Runnable {

    final HybridActivity activity;

    HideNetworkErrorTask(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mNetworkErrorView != null) {
            activity.mNetworkErrorView.setVisibility(View.GONE);
        }
    }
}
