/*
 * Wraps a remote pay listener so pay-plugin code can drive it like a local one. Two of its methods
 * are plain notifications, and onBackClicked returns the remote listener's boolean.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.searchbox.plugin.api.PayPluginManager;

final class PluginPayListenerProxy implements PayPluginManager.IPluginPayListener {

    final IPluginPayListener listener;

    PluginPayListenerProxy(IPluginPayListener listener) {
        this.listener = listener;
    }

    /**
     * If the remote call fails, the exception is printed under PluginUtility.DEBUG and false is
     * returned. A dead remote side therefore reads the same as a listener that answered false.
     */
    @Override
    public boolean onBackClicked(String result) {
        try {
            return listener.onBackClicked(result);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onActionClicked(String resultActionURL, int index) {
        try {
            listener.onActionClicked(resultActionURL, index);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * notifyStype, code and message are forwarded unchanged; a RemoteException drops the event.
     */
    @Override
    public void onPay(String notifyStype, int code, String message) {
        try {
            listener.onPay(notifyStype, code, message);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
