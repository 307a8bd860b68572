/*
 * Dialog button handler that asks the paper viewer activity to install the plugin and then open
 * the intent. Every argument is captured at construction, and the clicked button index is ignored.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class PaperViewerInstallListener implements DialogInterface.OnClickListener {

    final PluginPaperViewerActivity activity;
    final Context context;
    final String packageName;
    final String pluginId;
    final Intent intent;

    PaperViewerInstallListener(PluginPaperViewerActivity activity, Context context,
                               String packageName, String pluginId, Intent intent){
        this.activity = activity;
        this.context = context;
        this.packageName = packageName;
        this.pluginId = pluginId;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        activity.installPluginAndOpen(context, packageName, pluginId, intent);
    }
}
