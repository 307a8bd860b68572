/*
 * Click handler that marks a plugin with flag 3 and then opens PluginActivity, passing the plugin
 * id as the "plugin_kernel_name" extra. Unlike PluginKernelClickListener, it never starts a kernel
 * download.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.content.Intent;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.center.callback.UICallback;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.plugins.PluginActivity;
import com.baidu.searchbox.plugins.PluginRegistry;
import com.baidu.searchbox.util.Utility;

/**
 *  {@link PluginOpenClickListener} 是PluginOpen点击事件的响应
 */
class PluginOpenClickListener implements UICallback.ListItem.OnClickListener {

    final UICallbackImpl owner;
    final BasePlugin plugin;

    PluginOpenClickListener(UICallbackImpl owner, BasePlugin plugin) {
        this.owner = owner;
        this.plugin = plugin;
    }

    @Override
    public void onClick() {
        // The flag is written before the activity starts.
        PluginRegistry.getInstance(SearchBoxApp.getAppContext()).setPluginFlag(this.plugin, 3);

        Intent intent = new Intent(SearchBoxApp.getAppContext(), PluginActivity.class);
        intent.putExtra("plugin_kernel_name", this.plugin.getId());
        // Started from the application context through Utility.startActivitySafely.
        Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
    }
}
