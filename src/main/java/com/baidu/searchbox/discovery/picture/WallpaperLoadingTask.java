/*
 * Shows the activity's loading view and passes the task result on unchanged; WallpaperApplyTask
 * later hides the same view.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class WallpaperLoadingTask extends Task {
    final PictureWallpaperActivity activity;

    WallpaperLoadingTask(PictureWallpaperActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        activity.mLoadingView.setVisibility(View.VISIBLE);
        return result;
    }
}
