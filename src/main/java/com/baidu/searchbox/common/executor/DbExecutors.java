package com.baidu.searchbox.common.executor;

import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executor for database writes: one thread, so that writes run one at a time in the
 * order they were queued.
 */
public final class DbExecutors {

    private static volatile DbExecutorService sDbExecutor;

    private DbExecutors() {
    }

    /** The shared database executor, made on first use. */
    public static DbExecutorService getDbExecutor() {
        if (sDbExecutor == null) {
            synchronized (DbExecutors.class) {
                if (sDbExecutor == null) {
                    sDbExecutor = new DbExecutorService();
                }
            }
        }
        return sDbExecutor;
    }

    /** A single-thread executor whose thread ends when idle and comes back on demand. */
    public static final class DbExecutorService extends ThreadPoolExecutor implements Executor {

        DbExecutorService() {
            super(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, TaskScheduler.getStandardThreadName("db_executor"));
                }
            });
            allowCoreThreadTimeOut(true);
        }
    }
}
