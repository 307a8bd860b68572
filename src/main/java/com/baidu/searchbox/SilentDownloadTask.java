/*
 * Background work that runs only while the app is not in the foreground. It silently downloads the
 * WebKit kernel plugin when the kernel is absent and the config allows it. Once the kernel is
 * loaded, it triggers a single ad-block update guarded by the shared static
 * BaseActivity.sHasExecuted flag. It then runs the plugin silent install on every background run.
 */
package com.baidu.searchbox;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;

final class SilentDownloadTask implements Runnable {
    SilentDownloadTask() {
    }

    @Override
    public void run() {
        // Everything below is skipped when the app is in the foreground; nothing is retried here.
        if (!BaseActivity.isAppInForeground()) {
            if (BaseActivity.DEBUG) {
                Log.d("BaseActivity", "startSlientDownloadKernels: not in foreground!");
            }
            Context context = AppRuntime.getAppContext();
            WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
            // Downloads only when the kernel is not on the device and the silent-webkit switch is
            // on.
            if (!WebkitKernelPlugin.isAvailableOnDevice()) {
                if (BaseActivity.DEBUG) {
                    Log.d("SilentDownload", "QAConfig.sQAConfigSilentWebkit=" + SearchBoxConfig.isWebkitSilent());
                }
                if (SearchBoxConfig.isWebkitSilent()) {
                    plugin.silentDownload();
                }
            }
            // The flag is set even if updateAdBlock throws, so a failed attempt is not repeated by
            // this task.
            if (!BaseActivity.sHasExecuted && WebkitKernelPlugin.isWebkitLoaded()) {
                try {
                    BdSailor.getInstance().updateAdBlock();
                    if (BaseActivity.DEBUG) {
                        Log.d("BaseActivity", "call updateAdBlock");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseActivity.sHasExecuted = true;
            }
            // Runs on every background invocation, whatever the kernel checks above decided.
            PluginSilentInstallManager.getInstance(context).doSilentInstall();
        }
    }
}
