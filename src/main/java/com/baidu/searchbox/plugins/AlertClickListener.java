/*
 * Handles a button press on the PluginAlertActivity dialog by branching on the activity's mAction.
 * The kernel restart action marks the webkit kernel plugin INSTALLED and then restarts the app
 * runtime. The continue-download action clears the kernel_webkit_state flag and opens the plugin
 * activity for the webkit kernel plugin. Any other action opens the plugin activity with a null
 * plugin. Every branch ends by setting RESULT_OK on the activity.
 */
package com.baidu.searchbox.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.util.RuntimeEnvUtils;

class AlertClickListener implements DialogInterface.OnClickListener {

    final PluginAlertActivity activity;

    AlertClickListener(PluginAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = activity.getApplicationContext();
        WebkitKernelPlugin plugin = null;
        if ("com.baidu.searchbox.kernel.restart".equals(activity.mAction)) {
            WebkitKernelPlugin.getInstance(activity.getApplicationContext()).setState(
                    PluginState.INSTALLED);
            RuntimeEnvUtils.restart(activity, true, true);
        } else {
            if ("com.baidu.searchbox.kernel.zeus.continuedownload".equals(activity.mAction)) {

                if (PluginAlertActivity.DEBUG) {
                    Log.d("PluginAlertActivity", "continue to download webkit kenerl plugin.");
                }

                plugin = WebkitKernelPlugin.getInstance(context);
                // With the flag false, PluginDownloadChecker.checkKernelDownload skips
                // checkWebkitKernelDownload, so the next check does not ask the user again.
                QuickConfig.getInstance().putBoolean("kernel_webkit_state", false);
                if (PluginAlertActivity.DEBUG) {
                    Log.e("PluginAlertActivity", "PluginAlertActivity.putBoolean(KERNEL_WEBKIT_STATE, false)");
                }
            }
            activity.launchPluginActivity(plugin, true);
        }
        activity.setResult(Activity.RESULT_OK);
    }

}
