/*
 * Removes the restarted download from the page's items, rebuilds the display list, redraws the
 * grid and refreshes the empty state, in that order.
 */
package com.baidu.searchbox.downloads.ui;

class RestartDownloadRunnable implements Runnable {

    final RestartDownloadListener owner;

    RestartDownloadRunnable(RestartDownloadListener object) {
        this.owner = object;
    }

    @Override
    public void run() {
        owner.activity.removeItemById(owner.downloadId);
        owner.activity.rebuildDisplayList();
        owner.activity.gridAdapter.notifyDataSetChanged();
        owner.activity.updateEmptyState();
    }
}
