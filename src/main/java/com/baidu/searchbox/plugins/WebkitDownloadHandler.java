/*
 * Handler that receives the WebkitKernelPlugin sent by KernelLoadTask and resumes that plugin's
 * download on the handler's thread.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.state.PluginState;

final class WebkitDownloadHandler extends Handler {

    final Context context;

    WebkitDownloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a WebkitKernelPlugin; any other object throws ClassCastException.
        WebkitKernelPlugin plugin = (WebkitKernelPlugin) msg.obj;
        DownloadTaskManager downloadManager = DownloadTaskManager.getInstance(context,
                context.getPackageName());

        Uri uri = plugin.getUri();
        if (PluginDownloadChecker.DEBUG) {
            Log.d("SilentDownload", "webkit resume download.......");
        }
        downloadManager.resumeDownload(uri);
        // The callback is registered for the plugin's URI right after the download resumes, so
        // that download's progress reaches PluginDownloadCallback.
        downloadManager.registerListener(context, uri, new PluginDownloadCallback(context, plugin));

        // Setting DOWNLOADING also notifies the plugin's state listeners through setState.
        plugin.setState(PluginState.DOWNLOADING);
    }
}
