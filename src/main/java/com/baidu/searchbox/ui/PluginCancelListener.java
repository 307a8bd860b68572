/*
 * When a dialog is cancelled, invokes the named plugin through PluginInvoker. It passes the host
 * package name, the layout's image query URL and the flag true, with nulls for the remaining
 * arguments.
 */
package com.baidu.searchbox.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.plugins.helper.PluginInvoker;

class PluginCancelListener implements DialogInterface.OnCancelListener {

    PluginCancelListener(FloatSearchBoxLayout layout, String pluginName) {
        this.layout = layout;
        this.pluginName = pluginName;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        PluginInvoker.invoke(layout.mContext, layout.mContext.getPackageName(), layout.queryImgUrl, pluginName, true, null, null, null);
    }

    final FloatSearchBoxLayout layout;
    final String pluginName;
}
