/*
 * Drains the shared listener queue on its own thread, one item at a time. A
 * VideoDownloadWebController is refreshed right on this thread. Any other listener is wrapped in
 * DownloadTaskRunnable and run through TaskScheduler, so this loop can go straight back to the
 * queue.
 */
package com.baidu.searchbox.video.download;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.concurrent.BlockingQueue;

class DownloadConsumer implements Runnable {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private boolean mRunning = true;
    private final BlockingQueue<DataChangeListener> mQueue;

    DownloadConsumer(BlockingQueue<DataChangeListener> queue) {
        this.mQueue = queue;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            while (this.mRunning) {
                // take blocks until the producer puts a listener. An interrupt ends the loop
                // through the catch below.
                processTask(this.mQueue.take());
            }
        } catch (InterruptedException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    void processTask(DataChangeListener task) {
        if (task instanceof VideoDownloadWebController) {
            task.onRefresh();
        } else {
            TaskScheduler.execute(new DownloadTaskRunnable(this, task), "DownloadVideoConsume");
        }
    }
}
