/*
 * Click handler for a plugin list item that marks the plugin and then opens it. A
 * WebkitKernelPlugin starts a kernel download through PluginLauncher. Any other plugin opens
 * PluginActivity with the plugin id as the "plugin_kernel_name" extra.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.content.Intent;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.center.callback.UICallback;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginActivity;
import com.baidu.searchbox.plugins.PluginRegistry;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.utils.PluginLauncher;
import com.baidu.searchbox.util.Utility;

/**
 * {@link PluginKernelClickListener} (UI Callback) 用于打开KernelPlugin的监听器
 */
class PluginKernelClickListener implements UICallback.ListItem.OnClickListener {

    final UICallbackImpl owner;
    final BasePlugin plugin;

    PluginKernelClickListener(UICallbackImpl owner, BasePlugin plugin) {
        this.owner = owner;
        this.plugin = plugin;
    }

    @Override
    public void onClick() {

        // The flag is set before either branch runs, so it is recorded even if the launch then
        // fails.
        PluginRegistry.getInstance(SearchBoxApp.getAppContext()).setPluginFlag(this.plugin, 3);

        if (this.plugin instanceof WebkitKernelPlugin) {
            // The download is keyed by plugin id, not by the plugin object.
            PluginLauncher.getInstance(SearchBoxApp.getAppContext()).startKernelDownload(SearchBoxApp.getAppContext(), this.plugin.getId());
        } else {
            Intent intent = new Intent(SearchBoxApp.getAppContext(), PluginActivity.class);
            intent.putExtra("plugin_kernel_name", this.plugin.getId());
            // Uses the application context, so the launch does not depend on a live activity.
            Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
        }
    }
}
