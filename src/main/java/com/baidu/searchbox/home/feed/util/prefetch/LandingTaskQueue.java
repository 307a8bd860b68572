/*
 * Process-wide scheduler for LandingPrefetchTask, running at most CPU count plus one tasks at a
 * time on TaskScheduler's executor. Waiting tasks sit in a priority queue ordered by each task's
 * comparePriority. Each added task gets a TaskFinishListener, and on finish it removes itself from
 * the running set and calls startNextTask, so the queue drains one task per completion. enqueueAll
 * replaces everything still waiting but leaves running tasks alone. In debug builds, startTime
 * measures how long a burst takes from the first start until the running set is empty.
 */
package com.baidu.searchbox.home.feed.util.prefetch;

import android.os.SystemClock;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class LandingTaskQueue {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * On a 4-core device this allows 5 tasks to run at once.
     */
    private static final int Max_RUNNING_TASKS = (CPU_COUNT + 1);
    private long startTime;
    PriorityBlockingQueue<LandingPrefetchTask> taskRunnings = new PriorityBlockingQueue<>();
    PriorityBlockingQueue<LandingPrefetchTask> taskWaitings = new PriorityBlockingQueue<>();

    private static class SingletonHolder {
        private static LandingTaskQueue INSTANCE = new LandingTaskQueue();
    }

    private LandingTaskQueue() {
    }

    public static LandingTaskQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public LandingTaskQueue enqueueAll(List<LandingPrefetchTask> tasks) {
        if (tasks != null && tasks.size() > 0) {
            // Drops tasks that have not started yet before queuing the new list, so a fresh batch
            // replaces stale requests. Tasks already running are not cancelled.
            cancelAll();
            for (LandingPrefetchTask task : tasks) {
                addTask(task);
            }
            execute();
        }
        return this;
    }

    public LandingTaskQueue enqueue(LandingPrefetchTask task) {
        if (task != null) {
            addTask(task);
            execute();
        }
        return this;
    }

    public synchronized LandingTaskQueue cancelAll() {
        if (DEBUG) {
            Log.d("LandingTaskQueue", "cancel tasks count:" + this.taskWaitings.size());
        }
        this.taskWaitings.clear();
        return this;
    }

    public synchronized void addTask(LandingPrefetchTask task) {
        bindFinishListener(task);
        this.taskWaitings.add(task);
    }

    public synchronized void execute() {
        while (this.taskWaitings.size() > 0 && this.taskRunnings.size() < Max_RUNNING_TASKS) {
            if (this.taskRunnings.size() == 0) {
                // Starting from an empty running set begins a new timed burst for the debug log in
                // startNextTask.
                this.startTime = SystemClock.elapsedRealtime();
            }
            LandingPrefetchTask task = this.taskWaitings.poll();
            this.taskRunnings.add(task);
            // Each task is added to the running set before it starts, so its finish callback
            // always finds it there to remove.
            task.executeOnExecutor(TaskScheduler.getExecutor(), new String[0]);
            if (DEBUG) {
                Log.d("LandingTaskQueue", "START TASK:" + task.getTaskKey() + " TYPE:" + task.getType() + " RUN:" + this.taskRunnings.size() + " WAIT:" + this.taskWaitings.size());
            }
        }
    }

    private void bindFinishListener(LandingPrefetchTask task) {
        task.setListener(new TaskFinishListener(this, task));
    }

    /**
     * Called once per finished task, it starts at most one waiting task and does not check the
     * running cap itself. That cap holds because the finished task has already been removed.
     */
    final synchronized void startNextTask() {
        LandingPrefetchTask prefetchTask = this.taskWaitings.poll();
        if (prefetchTask != null) {
            this.taskRunnings.add(prefetchTask);
            prefetchTask.executeOnExecutor(TaskScheduler.getExecutor(), new String[0]);
            if (DEBUG) {
                Log.d("LandingTaskQueue", "START TASK:" + prefetchTask.getTaskKey() + " TYPE:" + prefetchTask.getType() + " RUN:" + this.taskRunnings.size() + " WAIT:" + this.taskWaitings.size());
            }
        } else if (this.taskRunnings.size() == 0 && DEBUG) {
            Log.d("LandingTaskQueue", "\u5e76\u53d1: using " + (SystemClock.elapsedRealtime() - this.startTime) + "ms");
        }
    }
}
