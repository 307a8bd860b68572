/*
 * Task that OrderDataManager.requestNewsAsync queues with WORK_THREAD status; onExecute logs in
 * debug builds, calls doRequestNews and returns null as its result. The interval check happens
 * before queuing, so forceRequest here only feeds the log.
 */
package com.baidu.searchbox.personalcenter.orders.data;

import android.util.Log;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class NewsRequestTask extends Task {
    final boolean forceRequest;
    final OrderDataManager manager;

    NewsRequestTask(OrderDataManager manager, Task.RunningStatus status, boolean forceRequest) {
        super(status);
        this.manager = manager;
        this.forceRequest = forceRequest;
    }

    @Override
    public TaskResult onExecute(TaskResult pipe) {
        if (OrderDataManager.DEBUG) {
            Log.d("OrderDataManager", "OrderNews: Request order news ... forceRequest = " + this.forceRequest);
        }
        this.manager.doRequestNews();
        return null;
    }
}
