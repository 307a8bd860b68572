/*
 * Button handler that starts copying the app's data directory to external storage on a
 * TaskScheduler background task named aboutSettingsCopyData, so the file work stays off the UI
 * thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

    class CopyDataClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        CopyDataClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View v) {
            Runnable copyRunnable = new CopyDataRunnable(this);
            TaskScheduler.execute(copyRunnable, "aboutSettingsCopyData");
        }
    }
