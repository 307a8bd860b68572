/*
 * Shows an error by hiding the write-comment activity's loading view and showing the stored
 * message as a short toast.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.widget.Toast;

class ErrorToastRunnable implements Runnable {

    final DiscoveryNovelWriteCommentActivity activity;

    final String message;

    ErrorToastRunnable(DiscoveryNovelWriteCommentActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.mLoadingView.setVisibility(View.GONE);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
