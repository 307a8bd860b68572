package com.baidu.searchbox.common.task;

import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's one background scheduler: every part hands it the work that must not run on the
 * main thread. Each piece of work carries a name that its thread bears while it runs, so that
 * traces show who ran what. The many method names (execute, executeTask, post, postTask,
 * runAsync, runInBackground, runInThread, runTask, submit) are one operation under the names
 * that the callers use.
 */
public final class TaskScheduler {

    private static final String THREAD_PREFIX = "searchbox_";
    private static final int MAX_POOL_SIZE = 16;
    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private static volatile TaskExecutor sExecutor;
    private static volatile ScheduledExecutorService sTimer;
    private static volatile boolean sStartupFinished;

    private TaskScheduler() {
    }

    /** The one scheduler; all its methods are static, so this is only a handle for callers. */
    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** The shared pool, made on first use. */
    public static TaskExecutor getExecutor() {
        if (sExecutor == null) {
            synchronized (TaskScheduler.class) {
                if (sExecutor == null) {
                    sExecutor = new TaskExecutor();
                }
            }
        }
        return sExecutor;
    }

    /** Makes the pool ahead of the first task. */
    public static void prepare() {
        getExecutor();
    }

    /** Same as {@link #prepare()}; called when the application starts. */
    public static void init() {
        prepare();
    }

    /** Starts the pool's core threads so that the first tasks don't wait for them. */
    public static void start() {
        getExecutor().prestartAllCoreThreads();
    }

    /** Prefixes a thread name with the app's prefix, once; null and empty names stay. */
    public static String getStandardThreadName(String name) {
        if (!TextUtils.isEmpty(name) && !name.startsWith(THREAD_PREFIX)) {
            return THREAD_PREFIX + name;
        }
        return name;
    }

    /** Runs the work on the pool. */
    public static void execute(Runnable runnable) {
        execute(runnable, null);
    }

    /** Runs the work on the pool under the given name. */
    public static void execute(Runnable runnable, String name) {
        if (runnable == null) {
            return;
        }
        getExecutor().execute(named(runnable, name));
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void executeTask(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void post(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void postTask(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void runAsync(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void runInBackground(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void runInThread(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void runTask(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void schedule(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Same as {@link #execute(Runnable, String)}. */
    public static void runOnWorker(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /** Records whether the app's start-up has finished; MainActivity clears it when it is created. */
    public static void setStartupFinished(boolean finished) {
        sStartupFinished = finished;
    }

    /** Runs the work on the pool and returns its future, or null for no work. */
    public static Future<?> submit(Runnable runnable, String name) {
        if (runnable == null) {
            return null;
        }
        return getExecutor().submit(named(runnable, name));
    }

    /** Runs the work on the pool after the given delay. */
    public static void schedule(final Runnable runnable, final String name, long delay, TimeUnit unit) {
        if (runnable == null) {
            return;
        }
        timer().schedule(new Runnable() {
            @Override
            public void run() {
                execute(runnable, name);
            }
        }, delay, unit);
    }

    private static ScheduledExecutorService timer() {
        if (sTimer == null) {
            synchronized (TaskScheduler.class) {
                if (sTimer == null) {
                    sTimer = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("timer"));
                }
            }
        }
        return sTimer;
    }

    private static Runnable named(final Runnable runnable, final String name) {
        if (TextUtils.isEmpty(name)) {
            return runnable;
        }
        return new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String old = thread.getName();
                thread.setName(getStandardThreadName(name));
                try {
                    runnable.run();
                } finally {
                    thread.setName(old);
                }
            }
        };
    }

    /** The shared pool; an {@link Executor} that callers may also hand to AsyncTask or a database. */
    public static final class TaskExecutor extends ThreadPoolExecutor {

        TaskExecutor() {
            super(MAX_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("pool"));
            allowCoreThreadTimeOut(true);
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger(1);
        private final String mName;

        NamedThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, getStandardThreadName(mName + "_" + mCount.getAndIncrement()));
        }
    }
}
