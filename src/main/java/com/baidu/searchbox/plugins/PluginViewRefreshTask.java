/*
 * Runnable that stops the view's download listening, rebuilds its state description from the
 * plugin's current state and applies it to the view.
 */
package com.baidu.searchbox.plugins;

final class PluginViewRefreshTask implements Runnable {

    final PluginView pluginView;

    PluginViewRefreshTask(PluginView pluginView) {
        this.pluginView = pluginView;
    }

    @Override
    public void run() {
        pluginView.unregisterDownloadListener();
        pluginView.stateInvalidater = pluginView.plugin.getViewInfo();
        pluginView.stateInvalidater.invalidate(pluginView);
    }

}
