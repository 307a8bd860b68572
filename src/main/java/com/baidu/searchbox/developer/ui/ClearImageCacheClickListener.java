/*
 * Button handler that moves image-cache clearing off the UI thread by giving a new
 * ClearImageCacheRunnable to TaskScheduler under the task name Clear_Image_Cache on each click.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

    class ClearImageCacheClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        ClearImageCacheClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View v) {
            Runnable cleanRunnable = new ClearImageCacheRunnable(this);
            TaskScheduler.execute(cleanRunnable, "Clear_Image_Cache");
        }
    }
