package com.baidu.searchbox.util.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.runtime.AppContextHolder;

import java.util.LinkedList;

/**
 * Runs a chain of {@link Task}s one after another, each on the thread its running status
 * names, handing each step's {@link TaskResult} to the next. A step that returns null ends
 * the chain. Steps are added with {@link #addTask} (also named a, next and then) and the chain
 * starts with {@link #execute()}.
 */
public class TaskManager {

    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private static final String TAG = "TaskManager";

    private final String mName;
    private final boolean mDaemon;
    private final LinkedList<Task> mTasks = new LinkedList<Task>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private volatile boolean mStarted;
    private volatile boolean mFinished;
    private volatile boolean mCancelled;

    /** Creates a manager with a default worker thread name. */
    public TaskManager() {
        this("TaskManager_Thread", false);
    }

    /** Creates a manager whose worker thread carries the given name. */
    public TaskManager(String name) {
        this(name, false);
    }

    /**
     * Creates a manager whose worker thread carries the given name; a daemon worker doesn't
     * keep the process alive.
     */
    public TaskManager(String name, boolean daemon) {
        mName = name == null ? "TaskManager_Thread" : name;
        mDaemon = daemon;
    }

    /** Appends a step; returns this manager so that steps can be chained. */
    public TaskManager addTask(Task task) {
        if (task != null) {
            synchronized (mTasks) {
                mTasks.add(task);
            }
        }
        return this;
    }

    /** Same as {@link #addTask(Task)}. */
    public TaskManager next(Task task) {
        return addTask(task);
    }

    /** Same as {@link #addTask(Task)}. */
    public TaskManager then(Task task) {
        return addTask(task);
    }

    /** Starts the chain; a manager runs its chain once. */
    public TaskManager execute() {
        synchronized (this) {
            if (mStarted) {
                return this;
            }
            mStarted = true;
        }
        runNext(new TaskResult());
        return this;
    }

    /** Stops the chain before its next step and ends the worker thread. */
    public void cancel() {
        mCancelled = true;
        finish();
    }

    /** True once the chain has run out, was ended by a step or was cancelled. */
    public boolean isFinished() {
        return mFinished;
    }

    private void runNext(final TaskResult input) {
        final Task task;
        synchronized (mTasks) {
            task = (mCancelled || input == null) ? null : mTasks.poll();
        }
        if (task == null) {
            finish();
            return;
        }
        Runnable step = new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    finish();
                    return;
                }
                TaskResult output = task.onExecute(input);
                if (DEBUG) {
                    Log.d(TAG, mName + ": step " + task.getClass().getSimpleName() + " done");
                }
                runNext(output);
            }
        };
        if (task.getRunningStatus() == Task.RunningStatus.UI_THREAD) {
            mUiHandler.post(step);
        } else {
            workHandler().post(step);
        }
    }

    private synchronized Handler workHandler() {
        if (mWorkHandler == null) {
            mWorkThread = new HandlerThread(mName);
            mWorkThread.setDaemon(mDaemon);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
        return mWorkHandler;
    }

    private synchronized void finish() {
        mFinished = true;
        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }
}
