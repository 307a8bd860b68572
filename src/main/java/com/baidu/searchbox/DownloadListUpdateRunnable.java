/*
 * Replaces the activity's historyItems contents with the given list, then notifies historyAdapter
 * so the list redraws.
 */
package com.baidu.searchbox;

import java.util.List;

class DownloadListUpdateRunnable implements Runnable {
    final VideoPersonalHomeActivity activity;
    final List items;

    DownloadListUpdateRunnable(VideoPersonalHomeActivity a, List l) {
        activity = a;
        items = l;
    }

    public void run() {
        // Cleared first so old entries do not remain alongside the new ones.
        activity.historyItems.clear();
        activity.historyItems.addAll(items);
        activity.historyAdapter.notifyDataSetChanged();
    }
}
