/*
 * Feeds the bounded queue that DownloadConsumer drains. produce, called from other threads, builds
 * a task and appends it to mPendingTasks under mLock. run, on its own thread, moves pending tasks
 * into the queue one by one and waits on the lock while the list is empty. mDownloaderType and
 * mInfo are only staging fields: produce sets them, createTask reads and clears them, all inside
 * one locked block, so calls cannot mix up each other's data.
 */
package com.baidu.searchbox.video.download;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;

class DownloadEventProducer implements Runnable {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Static, so every producer instance shares one monitor for both the pending list and the
     * wait/notify handshake.
     */
    private static Object mLock = new Object();
    private DownloadTokenHolder mInfo;
    private final BlockingQueue<DataChangeListener> mQueue;
    private boolean mRunning;
    private VGetDownUrlDownloaderType mDownloaderType;
    private LinkedList<DataChangeListener> mPendingTasks;

    DownloadEventProducer(BlockingQueue<DataChangeListener> queue) {
        this.mQueue = queue;
        this.mRunning = true;
        this.mDownloaderType = VGetDownUrlDownloaderType.NULL;
        this.mPendingTasks = new LinkedList<>();
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            synchronized (mLock) {
                while (this.mRunning) {
                    if (DEBUG) {
                        Log.d("VDownloadEventProducer", "while once");
                    }
                    // Tasks are forwarded in the order produce added them, the oldest first.
                    if (this.mPendingTasks.size() > 0) {
                        this.mQueue.put(this.mPendingTasks.removeFirst());
                    } else {
                        // wait releases mLock so produce can enter. Its notifyAll wakes this loop
                        // to re-check the list.
                        mLock.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every downloader type ends up as a VideoDownloadWebController built from the staged info:
     * the WEBVIEW case and the null fallback construct the same thing.
     */
    private DataChangeListener createTask() {
        VideoDownloadWebController task = null;
        switch (this.mDownloaderType) {
            case WEBVIEW:
                task = new VideoDownloadWebController(SearchBoxApp.getAppContext(), this.mInfo);
                break;
        }
        if (task == null) {
            task = new VideoDownloadWebController(SearchBoxApp.getAppContext(), this.mInfo);
        }
        // Clears the staging fields so the next produce starts from NULL and no info.
        this.mDownloaderType = VGetDownUrlDownloaderType.NULL;
        this.mInfo = null;
        return task;
    }

    public void produce(VGetDownUrlDownloaderType downloaderType, DownloadTokenHolder info) {
        synchronized (mLock) {
            if (DEBUG) {
                Log.d("VDownloadEventProducer", "produce : info = " + info.toString());
            }
            this.mDownloaderType = downloaderType;
            this.mInfo = info;
            this.mPendingTasks.add(createTask());
            mLock.notifyAll();
        }
    }
}
