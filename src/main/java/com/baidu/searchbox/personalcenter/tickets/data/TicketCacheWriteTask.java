/*
 * Wraps one ticket cache write as a Task for the chosen running status. When it runs, it asks
 * TicketDataCache for the current user's cache file and saves the JSON text there, skipping the
 * write when no file can be resolved, and returns the incoming result.
 */
package com.baidu.searchbox.personalcenter.tickets.data;

import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.io.File;

class TicketCacheWriteTask extends Task {

    final TicketDataCache cache;
    final String json;

    TicketCacheWriteTask(TicketDataCache cache, RunningStatus runningStatus, String json) {
        super(runningStatus);
        this.cache = cache;
        this.json = json;
    }

    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        // The file is resolved when the task runs, not when it was queued, so it follows the
        // account signed in at execution time.
        File ticketCache = cache.getCacheFile();
        if(ticketCache != null){
            Utility.saveDataToFile(ticketCache.getAbsolutePath(), json);
        }
        return taskResult;
    }
}
