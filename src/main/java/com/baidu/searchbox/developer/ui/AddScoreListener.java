/*
 * Click handler that submits an AddScoreTask to TaskScheduler's executor, so the rich toast is
 * built and shown from that executor instead of inline.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

class AddScoreListener implements View.OnClickListener {
    AddScoreListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        TaskScheduler.getExecutor().execute(new AddScoreTask(this));
    }

    final DebugFeaturesLayout debugTab;
}
