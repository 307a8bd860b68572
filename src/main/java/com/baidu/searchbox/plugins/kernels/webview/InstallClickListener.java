/*
 * Starts or resumes the kernel download when the install button is clicked, then updates the
 * plugin's state. It first turns off silent install. It then writes is_public_api false and
 * allowed_network_types 0 into the download row behind the plugin's Uri, prepares and resumes that
 * download, and registers a PluginDownloadCallback. Last, the current PluginState decides whether
 * only the view is redrawn or the plugin is moved to DOWNLOADING.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginDownloadCallback;
import com.baidu.searchbox.plugins.PluginView;
import com.baidu.searchbox.plugins.state.PluginState;

class InstallClickListener implements View.OnClickListener {

    final UninstalledBinder binder;
    final Context context;
    final WebkitKernelPlugin plugin;
    final PluginView view;

    InstallClickListener(UninstalledBinder binder, Context context,
            WebkitKernelPlugin plugin, PluginView view) {
        this.binder = binder;
        this.context = context;
        this.plugin = plugin;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // 普通下载，不使用静默安装
        WebkitKernelPlugin.getInstance(context).setSilentInstall(false);
        {// 安装WebView
            DownloadTaskManager downloadTaskManager = DownloadTaskManager
                    .getInstance(context, context.getPackageName());
            Uri uri = plugin.getUri();
            // With no Uri there is no row to update, so every download step is skipped and only
            // the state handling below runs.
            if(uri != null) {
                if(BasePlugin.DEBUG) {
                    Log.d("SilentDownload", "set  COLUMN_ALLOWED_NETWORK_TYPES default value");
                }
                ContentValues dbValues = new ContentValues();
                dbValues.put("is_public_api", false);
                dbValues.put("allowed_network_types", 0);
    
                ContentResolver contentResolver = context.getContentResolver();
                // A failed row update is rethrown only when BasePlugin.DEBUG is set. Otherwise the
                // exception is swallowed and the download is still prepared and resumed.
                try{
                    contentResolver.update(uri, dbValues, null, null);
                } catch(RuntimeException e) {
                    if(BasePlugin.DEBUG) {
                        throw e;
                    }
                }
                downloadTaskManager.prepareDownload(context, uri);
                downloadTaskManager.resumeDownload(uri);
                
                // The callback is registered after resume and is bound to the constructor's
                // context and this plugin.
                downloadTaskManager.registerListener(context, uri,
                        new PluginDownloadCallback(context, plugin));
            }
        }
        PluginState currentState = plugin.getState();
        // A DOWNLOADED plugin whose kernel is already installed is only drawn as INSTALLING; its
        // stored state stays DOWNLOADED.
        if(PluginState.DOWNLOADED == currentState) {
            if(plugin.isKernelInstalled()) {
                plugin.createViewInfo(PluginState.INSTALLING).invalidate(view);
            } else {
                // 状态回退到正在下载
                plugin.setState(PluginState.DOWNLOADING);
            }
        } else if (PluginState.WAITING_FOR_RESTART == currentState
                || PluginState.INSTALLED == currentState || PluginState.INSTALLING == currentState){
            // WAITING_FOR_RESTART, INSTALLED and INSTALLING keep their stored state and only the
            // view is redrawn. Any other state, including null, is set to DOWNLOADING.
            plugin.createViewInfo(currentState).invalidate(view);
        } else {
            plugin.setState(PluginState.DOWNLOADING);
        }
    }

}
