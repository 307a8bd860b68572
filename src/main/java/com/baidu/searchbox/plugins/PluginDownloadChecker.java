/*
 * Decides at check time whether to resume plugin and webkit kernel downloads. checkKernelDownload
 * runs the webkit check only when the kernel_webkit_state flag is set, and always schedules
 * pending restart installs on TaskScheduler. On Wi-Fi, the webkit check schedules a KernelLoadTask
 * whose result goes to a WebkitDownloadHandler that resumes the download. On any other network it
 * opens PluginAlertActivity so the user can choose, unless the plugin installs silently.
 * checkCommonPluginDownload resumes pending installs of all plugins, also only on Wi-Fi.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

public final class PluginDownloadChecker {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public static void checkKernelDownload(Context context) {
        long start = System.currentTimeMillis();
        Context appContext = context.getApplicationContext();

        // Defaults to false when never written. AlertClickListener sets it to false after the user
        // confirms continuing the download.
        boolean kernelWebkitState = QuickConfig.getInstance().getBoolean("kernel_webkit_state", false);
        if (DEBUG) {
            Log.e("PluginDownloadChecker", "PluginDownloadChecker.getBoolean(KERNEL_WEBKIT_STATE, " + kernelWebkitState + ")");
        }
        if (kernelWebkitState) {
            checkWebkitKernelDownload(appContext);
        } else {
            if (DEBUG) {
                Log.d("PluginDownloadChecker", "KERNEL_WEBKITSTATE false not need to download twice");
            }
        }

        // Runs whatever the flag says, after the webkit check.
        checkForegroundInstall(appContext);
        if (DEBUG) {
            long cost = System.currentTimeMillis() - start;
            Log.i("PluginDownloadChecker", "checkKernelDownload() cost: " + cost + "ms.");
        }
    }

    private static void checkForegroundInstall(Context context) {
        TaskScheduler.execute(new RestartInstallTask(context), "check_forground_install_plugin");
    }

    public static void checkCommonPluginDownload(Context context, boolean forceDownload) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Nothing happens when the active network is missing, unavailable or not Wi-Fi. The log
        // below covers only a missing ConnectivityManager.
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                if ("wifi".equalsIgnoreCase(activeNetwork.getTypeName().toLowerCase())) {
                    // resume pending plugin installs
                    TaskScheduler.execute(new ResumeInstallTask(context), "check_CommonPluginDownload_state");
                }
            }
        } else {
            if (DEBUG) {
                Log.d("PluginDownloadChecker", "no net connected.");
            }
        }
    }

    public static void checkWebkitKernelDownload(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                if ("wifi".equalsIgnoreCase(activeNetwork.getTypeName().toLowerCase())) {
                    // Created on the calling thread, so that thread needs a Looper. The kernel
                    // plugin's download is resumed on that thread once KernelLoadTask posts its
                    // message.
                    final WebkitDownloadHandler webkitDownloadHandler = new WebkitDownloadHandler(context);
                    // Re-request to download Webkit Kernel plugin
                    TaskScheduler.execute(new KernelLoadTask(context, webkitDownloadHandler),
                            "check_WebkitKernelPluginDownload_state");
                } else {
                    if (DEBUG) {
                        Log.d("PluginDownloadChecker", "not wifi, let user to choose dowload or not.");
                    }
                    if (!WebkitKernelPlugin.getInstance(context).isSilentInstall()) {
                        Intent intent = new Intent(context, PluginAlertActivity.class);
                        intent.setAction("com.baidu.searchbox.kernel.zeus.continuedownload");
                        // Needed because the context may be the application context, and starting
                        // an activity from outside an activity requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        } else {
            if (DEBUG) {
                Log.d("PluginDownloadChecker", "no net connected.");
            }
        }
    }
}
