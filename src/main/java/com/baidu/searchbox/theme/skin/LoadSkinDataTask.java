/*
 * Asks the skin data manager for an update on a work thread. Only when the manager reports
 * STATUS_UPDATED does it store the fresh skins and categories as a two-element result array.
 */
package com.baidu.searchbox.theme.skin;

import com.baidu.searchbox.theme.skin.utils.SkinDataManager;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class LoadSkinDataTask extends Task {

    final SkinCenterNewActivity activity;

    LoadSkinDataTask(final SkinCenterNewActivity skinCenterNewActivity, final RunningStatus workThread) {
        super(workThread);
        activity = skinCenterNewActivity;
    }

    @Override
    public TaskResult onExecute(final TaskResult taskResult) {
        // Clearing first means the following UI task sees no results when nothing was updated,
        // rather than any results left by an earlier task.
        taskResult.clearResults();
        if (activity.skinDataManager.requestUpdate() == SkinDataManager.STATUS_UPDATED) {
            taskResult.setResults(new Object[]{
                    activity.skinDataManager.getSkinData(),
                    activity.skinDataManager.getSkinCategories()
            });
        }
        return taskResult;
    }
}
