/*
 * Hides the loading view, shows a success or failure toast based on the Boolean at index 0 of the
 * result data (which WallpaperSetTask stores), then finishes the activity.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class WallpaperApplyTask extends Task {
    final PictureWallpaperActivity activity;

    WallpaperApplyTask(PictureWallpaperActivity activity, RunningStatus status) {
        super(status);
        this.activity = activity;
    }

    @Override
    public TaskResult onExecute(TaskResult result) {
        activity.mLoadingView.setVisibility(View.INVISIBLE);
        // show result
        int strId;
        boolean succ = false;
        Object[] resultArr = result.getResultData();
        // Missing data or a non-Boolean first element counts as failure.
        if (resultArr != null && resultArr[0] instanceof Boolean) {
            succ = (Boolean) resultArr[0];
        }
        if (succ) {
            strId = R.string.picture_set_wallpaper_succeed;
        } else {
            strId = R.string.picture_set_wallpaper_fail;
        }
        Toast.makeText(activity, strId, Toast.LENGTH_SHORT).show();
        // The activity finishes whatever the outcome.
        activity.finish();
        return result;
    }
}
