/*
 * Wraps a remote dialog listener so pay-plugin code can report which button was clicked to another
 * process.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.searchbox.plugin.api.PayPluginManager;

final class DialogListenerProxy implements PayPluginManager.IDialogListener {

    final IDialogListener listener;

    DialogListenerProxy(IDialogListener listener) {
        this.listener = listener;
    }

    /**
     * A RemoteException is caught and printed only under PluginUtility.DEBUG, and the click is
     * then not reported.
     */
    @Override
    public void onClicked(int which) {
        try {
            listener.onClicked(which);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
