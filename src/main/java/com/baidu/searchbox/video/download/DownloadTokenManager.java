/*
 * Lazily created process-wide singleton. It wires an event producer and a consumer around one
 * five-slot blocking queue, each running on its own thread, and starts token requests in the
 * background. A token request, through TokenRequestTask, ends by passing the holder to mProducer,
 * which reaches the consumer through the queue.
 */
package com.baidu.searchbox.video.download;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class DownloadTokenManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static DownloadTokenManager sInstance;
    DownloadEventProducer mProducer;
    DownloadConsumer mConsumer;
    private BlockingQueue<DataChangeListener> mQueue;

    private DownloadTokenManager() {
        init();
    }

    /**
     * The first call constructs the instance, and with it the queue and both threads. Later calls
     * return that same object.
     */
    public static synchronized DownloadTokenManager getInstance() {
        DownloadTokenManager downloadTokenManager;
        synchronized (DownloadTokenManager.class) {
            if (sInstance == null) {
                sInstance = new DownloadTokenManager();
            }
            downloadTokenManager = sInstance;
        }
        return downloadTokenManager;
    }

    private void init() {
        // Capacity 5: once five tasks are waiting, the producer's put blocks until the consumer
        // takes one.
        this.mQueue = new ArrayBlockingQueue(5);
        this.mProducer = new DownloadEventProducer(this.mQueue);
        this.mConsumer = new DownloadConsumer(this.mQueue);
        new Thread(this.mProducer).start();
        new Thread(this.mConsumer).start();
    }

    public void requestToken(DownloadTokenHolder info) {
        TaskScheduler.execute(new TokenRequestTask(this, info), "DownloadVideoToken");
    }

    /**
     * Used by TokenRequestTask on the server response body. The work is delegated to RsaUtil.
     */
    protected String decryptData(String data) {
        return RsaUtil.decryptWithEmbeddedKey(data);
    }
}
