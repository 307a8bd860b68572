package com.baidu.searchbox.downloads.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the downloading list of the download screen when the network changes, so that the
 * rows' waiting, running and paused states and their continue prompts match the new network.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final DownloadActivity activity;

    ConnectivityReceiver(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.downloadingAdapter != null) {
            activity.downloadingAdapter.notifyDataSetChanged();
        }
    }
}
