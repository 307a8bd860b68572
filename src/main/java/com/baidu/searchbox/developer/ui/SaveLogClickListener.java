/*
 * Button handler that saves the log on a background task. It names the file searchbox_ plus the
 * current local time as yyyyMMddHHmmss digits plus .log, and hands the name to both the saving
 * runnable and its result handler.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;

    class SaveLogClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        SaveLogClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View v) {
            String logfile ="searchbox_" + (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()) + ".log";
            // The handler is created here on the UI thread, so its messages are handled on that
            // thread, and it holds the same file name so its toast can quote it.
            SaveLogResultHandler saveCompletedHandler = new SaveLogResultHandler(this, logfile);
            TaskScheduler.execute(new SaveLogRunnable(this, logfile,saveCompletedHandler), "saveLogToSdcardThread");
        }
    }
