/*
 * Relays pay-listener events from the IPC Stub to a local pay-plugin listener. This includes
 * onBackClicked, whose boolean answer goes back to the remote caller.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.searchbox.plugin.api.PayPluginManager;

final class PluginPayListenerAdapter extends IPluginPayListener.Stub {

    final PayPluginManager.IPluginPayListener listener;

    PluginPayListenerAdapter(PayPluginManager.IPluginPayListener listener) {
        this.listener = listener;
    }

    /**
     * The local listener's return value becomes the reply to the remote call.
     */
    @Override
    public boolean onBackClicked(String result) {
        return listener.onBackClicked(result);
    }

    @Override
    public void onActionClicked(String resultActionURL, int index) {
        listener.onActionClicked(resultActionURL, index);
    }

    @Override
    public void onPay(String notifyStype, int code, String message) {
        listener.onPay(notifyStype, code, message);
    }
}
