/*
 * Reads the current skin items and skin categories from the activity's skin data manager on a work
 * thread. It stores them as a two-element result array, with skins at index 0 and categories at
 * index 1, for the next task.
 */
package com.baidu.searchbox.theme.skin;

import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

class FetchSkinDataTask extends Task {

    final SkinCenterNewActivity activity;

    FetchSkinDataTask(final SkinCenterNewActivity skinCenterNewActivity, final RunningStatus workThread) {
        super(workThread);
        activity = skinCenterNewActivity;
    }

    @Override
    public TaskResult onExecute(final TaskResult taskResult) {
        taskResult.setResults(new Object[]{
               activity.skinDataManager.getSkinData(),
               activity.skinDataManager.getSkinCategories()
        });
        return taskResult;
    }
}
