/*
 * Click handler that passes a new QueryDownloadIdTask, labelled "Query Download Id", to
 * TaskScheduler.executeTask instead of querying inside onClick.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

class QueryDownloadIdListener implements View.OnClickListener {
    QueryDownloadIdListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        TaskScheduler.executeTask(new QueryDownloadIdTask(this), "Query Download Id");
    }

    final DebugFeaturesLayout debugTab;
}
