/*
 * Starts a ProcessMonitor for this app's package. It first runs the uninstall-survey URL from
 * SearchBoxConfig through UrlProcessor.processUrl and passes the result along.
 */
package com.baidu.searchbox;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.android.procmo.ProcessMonitor;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.UrlProcessor;

class ProcessMonitorStarter implements Runnable {
    final Context context;
    final LaunchTaskManager taskManager;

    ProcessMonitorStarter(LaunchTaskManager manager, Context context) {
        this.taskManager = manager;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The processed URL, not the raw config value, is what the monitor receives.
        String processUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getUninstallSurveyUrl());
        if (LaunchTaskManager.DEBUG) {
            Log.v("LaunchTaskManager", "url :: " + processUrl + " packagename :: " + context.getPackageName());
        }
        // The empty string and 0 are passed to ProcessMonitor exactly as written.
        new ProcessMonitor(context, context.getPackageName(), processUrl, "", 0).start();
    }
}
