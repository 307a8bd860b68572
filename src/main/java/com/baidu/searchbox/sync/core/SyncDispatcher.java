/*
 * Schedules sync tasks under two limits: at most six running overall and one running per message
 * type, with types compared by equals. A task that can't start waits in a priority queue. When a
 * running task finishes or is cancelled, waiting tasks are scanned and started while the limits
 * allow. Every non-private method is synchronized on the dispatcher, so a limit check and the
 * start that follows it cannot interleave with another dispatcher call.
 */
package com.baidu.searchbox.sync.core;

import com.baidu.searchbox.sync.util.ThreadFactories;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SyncDispatcher {


    private int maxRunningTasks = 6;
    private int maxRunningPerType = 1;

    private final PriorityBlockingQueue<SyncTask> runningTasks = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<SyncTask> waitingTasks = new PriorityBlockingQueue<>();

    private ExecutorService executor;

    /**
     * Returns the {@link ExecutorService} that runs the tasks, creating it on first use.
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // With no core threads and a SynchronousQueue hand-off, each execute reuses an idle
            // thread or creates a new one, and idle threads exit after 60 seconds. The
            // dispatcher's own limits are what cap concurrency.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    ThreadFactories.newThreadFactory("Sync Dispatcher", false));
        }
        return executor;
    }

    /**
     * Runs the task at once if the running limits allow it, otherwise puts it into the waiting queue.
     */
    public synchronized void enqueue(SyncTask task) {
        if (runningTasks.size() < maxRunningTasks && countRunningOfType(task) < maxRunningPerType) {
            runningTasks.add(task);
            getExecutor().execute(task);
        } else {
            waitingTasks.add(task);
        }
    }

    synchronized void onTaskFinished(SyncTask task) {
        //结束的该任务
        runningTasks.remove(task);
        startWaitingTasks();
    }

    synchronized void onTaskCancelled(SyncTask task) {
        //结束的该任务
        runningTasks.remove(task);
        // A cancelled task may still be waiting, so it is removed from both queues before freed
        // slots are refilled.
        waitingTasks.remove(task);
        startWaitingTasks();
    }

    private void startWaitingTasks() {
        if (runningTasks.size() < maxRunningTasks && !waitingTasks.isEmpty()) {
            Iterator<SyncTask> i = waitingTasks.iterator();
            while (i.hasNext()) {
                SyncTask next = i.next();
                // A task whose type already has a running task is skipped and stays queued. The
                // scan stops once the overall limit is reached: with five running, one start fills
                // the sixth slot and the method returns.
                if (countRunningOfType(next) < maxRunningPerType) {
                    i.remove();
                    //执行该任务
                    runningTasks.add(next);
                    getExecutor().execute(next);
                }
                if (runningTasks.size() >= maxRunningTasks) {
                    return;
                }
            }
        }
    }

    private int countRunningOfType(SyncTask task) {
        int result = 0;
        for (SyncTask t : runningTasks) {
            if (t.getType().equals(task.getType())) {
                result++;
            }
        }
        return result;
    }
}
