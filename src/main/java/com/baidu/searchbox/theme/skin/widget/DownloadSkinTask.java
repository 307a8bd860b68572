/*
 * First stage of the per-skin task chain, run on a worker thread: it fetches or unpacks the skin
 * package through the tile and hands the boolean outcome to the apply stage.
 */
package com.baidu.searchbox.theme.skin.widget;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

/**
 * 创建下载皮肤任务
 */

class DownloadSkinTask extends Task{

    final SkinGridItemView gridItemView;
    final ThemeDataEntity entity;

    DownloadSkinTask(SkinGridItemView itemView, Task.RunningStatus runningStatus, ThemeDataEntity entity){
        super(runningStatus);
        this.gridItemView = itemView;
        this.entity = entity;
    }

    @Override
    public TaskResult onExecute(TaskResult in) {
        boolean downloadResult = this.gridItemView.obtainSkinDataTask(entity);
        // Replaces any existing args on the shared result; ApplySkinTask reads the flag back from
        // index 0.
        in.setArgs(new Object[]{downloadResult});
        if (SkinGridItemView.DEBUG) {
            Log.d("SkinGridItemView", "download zip result=" + downloadResult);
        }
        return in;
    }

}
