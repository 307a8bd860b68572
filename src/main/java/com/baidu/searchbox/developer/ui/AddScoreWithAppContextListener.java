/*
 * Click handler that submits an AddScoreWithAppContextTask to TaskScheduler's executor, so the
 * toast work runs there and not inside onClick.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

class AddScoreWithAppContextListener implements View.OnClickListener {
    AddScoreWithAppContextListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        TaskScheduler.getExecutor().execute(new AddScoreWithAppContextTask(this));
    }

    final DebugFeaturesLayout debugTab;
}
