/*
 * Posted by DownloadFinishedListener to the UI thread, where it calls reloadData on that
 * listener's activity.
 */
package com.baidu.searchbox.video.download;

class UiRefreshRunnable implements Runnable {
    final DownloadFinishedListener listener;

    UiRefreshRunnable(DownloadFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.reloadData();
    }
}
