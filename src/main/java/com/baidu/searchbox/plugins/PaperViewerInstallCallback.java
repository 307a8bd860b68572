/*
 * Receives the result of a plugin install started for the paper viewer and continues the open flow
 * from there. A result code of 1 opens the file through the plugin, and any other code shows the
 * load-failure dialog for the original intent.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

class PaperViewerInstallCallback implements PluginInstallCallback {

    final PluginPaperViewerActivity activity;
    final Context context;
    final String pluginId;
    final Intent intent;

    PaperViewerInstallCallback(PluginPaperViewerActivity activity, Context context,
                             String pluginId, Intent intent) {
        this.activity = activity;
        this.context = context;
        this.pluginId = pluginId;
        this.intent = intent;
    }

    @Override
    public void onResult(String pluginId, int result , String message) {
        if (result == 1) {
            // Passes the id reported by the installer first and the id captured at construction
            // second.
            activity.invokePluginWithFile(context, pluginId, this.pluginId, intent);
        } else {
            activity.showLoadFailDialog(intent);
        }
    }
}
