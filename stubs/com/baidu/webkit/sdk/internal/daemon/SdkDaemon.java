/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the kernel daemon and its servers are not part of this app.
 */
package com.baidu.webkit.sdk.internal.daemon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The kernel's background worker. */
public class SdkDaemon {
    private static ExecutorService sExecutor;

    public static synchronized void start() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
    }

    public static synchronized void stop() {
        if (sExecutor != null) {
            sExecutor.shutdown();
            sExecutor = null;
        }
    }

    /** Runs a task in the background; starts the worker if needed. */
    public static synchronized void execute(Runnable task) {
        start();
        sExecutor.execute(task);
    }
}
