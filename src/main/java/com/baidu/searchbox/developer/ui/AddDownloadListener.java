/*
 * Click handler that passes a new AddDownloadTask, labelled "Add Download", to
 * TaskScheduler.executeTask instead of doing the download work inside onClick.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

class AddDownloadListener implements View.OnClickListener {
    AddDownloadListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        TaskScheduler.executeTask(new AddDownloadTask(this), "Add Download");
    }

    final DebugFeaturesLayout debugTab;
}
