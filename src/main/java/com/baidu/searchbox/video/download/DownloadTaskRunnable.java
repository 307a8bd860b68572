/*
 * Adapts a listener to Runnable so DownloadConsumer can run its onRefresh on a TaskScheduler
 * thread instead of its own.
 */
package com.baidu.searchbox.video.download;

class DownloadTaskRunnable implements Runnable {
    final DownloadConsumer mConsumer;
    final DataChangeListener mTask;

    DownloadTaskRunnable(DownloadConsumer consumer, DataChangeListener task) {
        this.mConsumer = consumer;
        this.mTask = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.mTask.onRefresh();
    }
}
