/*
 * Final step of the upload task chain, queued for the UI thread by UploadManager.startUpload; it
 * takes the feedback number that UploadTask stored as the first result and passes it to the
 * manager's callback.
 */
package com.baidu.searchbox.feedback.onekey.upload;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

/**
 * 结果回调Task
 */
class ResultCallbackTask extends Task {
    final UploadManager manager;

    ResultCallbackTask(UploadManager uploadManager, RunningStatus runningStatus) {
        super(runningStatus);
        manager = uploadManager;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        Object[] results = result.getResults();
        // Nothing is reported when the previous task left no results, and a null callback is
        // skipped.
        if (results != null && results.length > 0) {
            String feedbackNo = (String) results[0];

            if (manager.callback != null) {
                manager.callback.onResult(feedbackNo);
            }
        }
        return null;
    }
}
