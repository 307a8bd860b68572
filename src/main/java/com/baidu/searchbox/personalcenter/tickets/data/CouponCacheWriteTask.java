/*
 * Wraps one coupon cache write as a Task so it can run on the running status chosen by the caller.
 * When executed, it passes the JSON and list to CouponDataCache.writeCache and returns the
 * incoming result unchanged.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

import com.baidu.searchbox.personalcenter.tickets.b.CouponList;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class CouponCacheWriteTask extends Task {

    final CouponList data;
    final CouponDataCache cache;
    final String json;

    CouponCacheWriteTask(CouponDataCache cache, RunningStatus runningStatus, String json, CouponList data) {
        super(runningStatus);
        this.cache = cache;
        this.json = json;
        this.data = data;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        // Whether anything is written depends on writeCache resolving a user cache file at the
        // moment the task runs.
        cache.writeCache(json, data);
        return taskResult;
    }
}
