/*
 * Finishes the skin-center load on the UI thread. It hides the loading view and applies updated
 * skins and categories when they are present. Then it lets each tab show its empty view if it has
 * nothing.
 */
package com.baidu.searchbox.theme.skin;

import android.widget.Toast;

import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.searchbox.R;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskResult;

import java.util.List;

class RefreshDataUiTask extends Task {

    final SkinCenterNewActivity activity;

    RefreshDataUiTask(final SkinCenterNewActivity skinCenterNewActivity, final RunningStatus uiThread) {
        super(uiThread);
        activity = skinCenterNewActivity;
    }

    @Override
    public TaskResult onExecute(final TaskResult taskResult) {
        LoadingHelper.hideLoadingView(activity.rootLayout);
        Object[] result = taskResult.getResults();
        // Results exist only after an update was reported, so the refresh toast appears only in
        // that case. Unlike the first apply, an empty list here still replaces the view's data.
        if (result != null && result.length > 1) {
            List allSkinData = (List) result[0];
            if (allSkinData != null) {
                activity.allSkinView.setData(activity.mergeSkinItems(activity.skinItems, allSkinData));
                activity.allSkinView.checkGridView();
            }
            List categoryData = (List) result[1];
            if (categoryData != null) {
                activity.categorySkinView.setData(categoryData);
            }
            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext()
                    .getText(R.string.skin_center_refresh_data_text), Toast.LENGTH_SHORT).show();
        }
        // This runs even without results, so a tab left empty after both loads can still show its
        // empty state.
        activity.showEmptyState();
        return null;
    }
}
