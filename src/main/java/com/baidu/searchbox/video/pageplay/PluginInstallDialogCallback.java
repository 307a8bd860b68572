/*
 * Carries the mobile data install dialog's answer back to the proxy: continuing starts the plugin
 * install, cancelling shows the start button again.
 */
package com.baidu.searchbox.video.pageplay;

class PluginInstallDialogCallback implements PluginInstallDialog.InstallChoiceListener {
    final BdVideoPlayerProxy proxy;

    PluginInstallDialogCallback(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onContinue() {
        this.proxy.startInstallVideoPlugin();
    }

    @Override
    public void onCancel() {
        this.proxy.waitUserStartInstallVideoPlugin();
    }
}
