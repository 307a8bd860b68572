/*
 * Dialog button handler that throws away an earlier kernel download. A click deletes the plugin's
 * download task, writes false to the "kernel_webkit_state" flag in QuickConfig and sets the plugin
 * version to "0". The plugin is looked up from the activity on each click.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.plugins.BasePlugin;

/**
 * 清除之前的webkit内核下载状态
 */
class DownloadingStateInvalidater implements DialogInterface.OnClickListener {
    
    final WebkitPluginViewBinder.CancelDownloadClickListener listener;
    final FragmentActivity activity;

    DownloadingStateInvalidater(
            WebkitPluginViewBinder.CancelDownloadClickListener listener, FragmentActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(activity);
        // The task is found by the plugin's download Uri. It is deleted before the flag and the
        // version are reset.
        plugin.getDownloadManager().deleteTask(plugin.getUri());
        QuickConfig.getInstance().putBoolean("kernel_webkit_state", false);
        if(BasePlugin.DEBUG) {
            Log.e("DownloadingStateInvalidater", "DownloadingStateInvalidater.putBoolean(KERNEL_WEBKIT_STATE, false)");
        }
        plugin.setVersion("0");
    }
    
}
