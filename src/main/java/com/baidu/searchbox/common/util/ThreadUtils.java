package com.baidu.searchbox.common.util;

import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.common.task.TaskScheduler;

/**
 * Small thread helpers: a dedicated thread for one piece of work, and delayed work on the
 * main thread.
 */
public final class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Starts a new thread, named with the app's prefix, that runs the work. */
    public static Thread runOnNewThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, TaskScheduler.getStandardThreadName(name));
        thread.start();
        return thread;
    }

    /** Runs the work on the main thread after the given delay in milliseconds. */
    public static void postDelayed(Runnable runnable, int delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
}
