/*
 * Reads the play history list on the thread its running status names and stores its first entry in
 * the activity's playHistoryInfo field, or null when the list is empty. The incoming result is
 * passed on unchanged.
 */
package com.baidu.searchbox.video;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.history.VideoPlayHistoryManager;

import java.util.List;

/**
 * Reads the newest play history entry for the continue-play banner of VideoHomeActivity.
 */
class LoadPlayHistoryTask extends Task {
    final VideoHomeActivity activity;

    LoadPlayHistoryTask(VideoHomeActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        List<VideoPlayHistoryItemInfo> items = VideoPlayHistoryManager.getInstance(activity)
                .getHistoryItems(false);
        activity.playHistoryInfo = items.isEmpty() ? null : items.get(0);
        // Returning the input rather than null keeps the TaskManager chain going to its next step.
        return result;
    }
}
