/*
 * Lets location code notify a listener in another process through the same LocationListener
 * interface it uses for local listeners.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.searchbox.lib.LocationManager;

final class LocationListenerProxy implements LocationManager.LocationListener {

    final com.baidu.searchbox.plugin.process.LocationListener listener;

    LocationListenerProxy(com.baidu.searchbox.plugin.process.LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods catch RemoteException, log it only under PluginUtility.DEBUG, and return. If
     * the remote side has died, the location or error code is lost.
     */
    @Override
    public void onReceiveLocation(LocationManager.LocationInfo info) {
        try {
            listener.onReceiveLocation(info);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int errCode) {
        try {
            listener.onError(errCode);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
