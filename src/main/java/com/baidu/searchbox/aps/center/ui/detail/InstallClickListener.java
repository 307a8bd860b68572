/*
 * Click listener for an install button. It keeps the binder, plugin and install callback chosen
 * when the row was bound, and passes the plugin and callback to the binder's installPlugin on each
 * click.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.view.View;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

class InstallClickListener implements View.OnClickListener {

    final UninstalledPluginBinder owner;

    final Plugin plugin;

    final PluginInstallCallback callback;

    InstallClickListener(UninstalledPluginBinder caller, Plugin p, PluginInstallCallback cb) {
        owner = caller;
        plugin = p;
        callback = cb;
    }

    @Override
    public void onClick(View v) {
        owner.installPlugin(plugin, callback);
    }
}
