/*
 * Asks WebkitKernelPlugin to preconnect, using the application context from AppContextHolder.
 * PreconnectScheduler schedules it.
 */
package com.baidu.searchbox;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

class PreconnectTask implements Runnable {
    final PreconnectScheduler owner;

    PreconnectTask(PreconnectScheduler scheduler) {
        this.owner = scheduler;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (LaunchTaskManager.DEBUG) {
            // The log line is written only in debug builds. The preconnect itself always runs.
            Log.i("onInitialUIReady", "BWebView preconnectUrl : " + "m.baidu.com");
        }
        WebkitKernelPlugin.preConnect(AppContextHolder.getAppContext());
    }
}
