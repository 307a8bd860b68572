/*
 * Wraps a remote share listener so share-plugin code can report each share event to another
 * process through its usual local listener interface.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.searchbox.plugin.api.SharePluginManager;

final class ShareResultListenerProxy implements SharePluginManager.PluginShareResultListener {

    final PluginShareResultListener listener;

    ShareResultListenerProxy(PluginShareResultListener listener) {
        this.listener = listener;
    }

    /**
     * Each of the four methods makes one remote call and catches RemoteException locally, printing
     * it only under PluginUtility.DEBUG.
     */
    @Override
    public void onItemClicked(String description) {
        try {
            listener.onItemClicked(description);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(String description) {
        try {
            listener.onCancel(description);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete(String description) {
        try {
            listener.onComplete(description);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If delivering onError itself fails, the failure is not converted into anything else, and the
     * caller gets no sign of it.
     */
    @Override
    public void onError(String description) {
        try {
            listener.onError(description);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
