/*
 * Supplies one lazily created thread pool for IM work: zero core threads, a cap of five, a
 * sixty-second keep-alive and an unbounded queue. release drops both the pool and the singleton.
 */
package com.baidu.searchbox.imsdk;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImSdkExecutor {
    private ThreadPoolExecutor mExecutor;
    private static volatile ImSdkExecutor instance = null;

    private ImSdkExecutor() {
        mExecutor = new ThreadPoolExecutor(0, 5, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    }

    public void execute(Runnable runnable) {
        ThreadPoolExecutor executor = mExecutor;
        // If release has cleared this instance's pool, the task is forwarded to the current
        // singleton, which getInstance recreates when needed.
        if (executor == null) {
            getInstance().execute(runnable);
            return;
        }
        executor.execute(runnable);
    }

    public static ImSdkExecutor getInstance() {
        if (instance == null) {
            synchronized (ImSdkExecutor.class) {
                if (instance == null) {
                    instance = new ImSdkExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the pool reference and the singleton, so the next getInstance builds a new pool.
     */
    public synchronized static void release() {
        if (instance != null) {
            if (instance.mExecutor != null) {
                instance.mExecutor = null;
            }
            instance = null;
        }
    }
}
