/*
 * Stand-in for the browser kernel's core library (com.baidu.browser.core), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.core.async;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The kernel library's background task: doInBackground runs once on an executor with the given
 * parameters.
 */
public abstract class AsyncTask {

    /** The shared pool that tasks run on. */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(1, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    protected abstract Object doInBackground(Object[] params);

    public final AsyncTask execute(Object... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    public final AsyncTask executeOnExecutor(Executor executor, final Object... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        });
        return this;
    }
}
