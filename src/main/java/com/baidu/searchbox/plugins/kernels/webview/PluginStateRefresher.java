/*
 * Runnable that the binder posts two seconds after a failed or error update request; it sets the
 * plugin state to DOWNLOADED or NOT_DOWNLOAD, depending on whether the kernel is installed.
 */
package com.baidu.searchbox.plugins.kernels.webview;

import com.baidu.searchbox.plugins.state.PluginState;

class PluginStateRefresher implements Runnable {
    final WebkitPluginViewBinder pluginView;

    final WebkitKernelPlugin pluginInfo;

    PluginStateRefresher(WebkitPluginViewBinder view, WebkitKernelPlugin plugin) {
        this.pluginView = view;
        this.pluginInfo = plugin;
    }

    @Override
    public void run() {
        if (pluginInfo.isKernelInstalled()) {
            pluginInfo.setState(PluginState.DOWNLOADED);
        } else {
            pluginInfo.setState(PluginState.NOT_DOWNLOAD);
        }
    }
}
