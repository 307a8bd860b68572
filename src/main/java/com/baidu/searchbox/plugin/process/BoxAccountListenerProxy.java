/*
 * Wraps a remote box-account listener. It serializes the JSONObject with toString so the data can
 * cross the process boundary as a String, and it forwards failure codes as they are.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.android.app.account.plugin.AccountPluginManager;

import org.json.JSONObject;

final class BoxAccountListenerProxy implements AccountPluginManager.OnPluginGetBoxAccountListener {

    final com.baidu.searchbox.plugin.process.OnPluginGetBoxAccountListener listener;

    BoxAccountListenerProxy(com.baidu.searchbox.plugin.process.OnPluginGetBoxAccountListener listener) {
        this.listener = listener;
    }

    /**
     * A null object is sent as null rather than as the text "null", which matches
     * BoxAccountListenerAdapter mapping a null string back to null.
     */
    @Override
    public void onSuccess(JSONObject json) {
        try {
            listener.onSuccess(json != null ? json.toString() : null);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both methods catch RemoteException and print it only in debug mode; the event is then lost.
     */
    @Override
    public void onFailed(int code) {
        try {
            listener.onFailed(code);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
