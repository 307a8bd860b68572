/*
 * Runs on the UI thread with the skin list and category list read on the work thread, showing any
 * non-empty list in its tab view. If the all-skins tab still has no items afterwards, a loading
 * view is placed over the root layout.
 */
package com.baidu.searchbox.theme.skin;

import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class ApplySkinDataTask extends Task {

    final SkinCenterNewActivity activity;

    ApplySkinDataTask(final SkinCenterNewActivity skinCenterNewActivity, final RunningStatus uiThread) {
        super(uiThread);
        activity = skinCenterNewActivity;
    }

    @Override
    public TaskResult onExecute(final TaskResult taskResult) {
        Object[] result = taskResult.getResults();
        // Index 0 holds the skin items and index 1 the categories, so both slots must be present.
        // An empty list leaves its view's current data untouched.
        if (result != null && result.length > 1) {
            List allSkinData = (List) result[0];
            if (allSkinData != null && allSkinData.size() > 0) {
                activity.allSkinView.setData(activity.mergeSkinItems(activity.skinItems, allSkinData));
            }

            List categoryData = (List) result[1];
            if (categoryData != null && categoryData.size() > 0) {
                activity.categorySkinView.setData(categoryData);
            }
        }

        if (activity.allSkinView.getCount() == 0) {
            LoadingHelper.showLoadingView(activity.getApplicationContext(), activity.rootLayout);
        }
        return taskResult;
    }
}
