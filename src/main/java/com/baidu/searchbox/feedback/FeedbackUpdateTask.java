package com.baidu.searchbox.feedback;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

final class FeedbackUpdateTask extends Task {
    FeedbackUpdateTask(Task.RunningStatus runningStatus) {
        super(runningStatus);
    }

    /**
     * Returns taskResult unchanged. The new-message count is stored later by NewMsgResultCallback,
     * not by this method.
     */
    @Override
    public TaskResult onExecute(TaskResult taskResult) {
        FeedbackPlugin.ensurePlugin(new NewMsgResultCallback(this));
        return taskResult;
    }
}
