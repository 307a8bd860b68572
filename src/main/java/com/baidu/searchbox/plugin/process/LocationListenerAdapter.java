/*
 * Forwards location results and error codes from the IPC Stub to a local location listener,
 * handing over the LocationInfo object it receives as is.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.searchbox.lib.LocationManager;

final class LocationListenerAdapter extends LocationListener.Stub {

    final LocationManager.LocationListener listener;

    LocationListenerAdapter(LocationManager.LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveLocation(LocationManager.LocationInfo info) {
        listener.onReceiveLocation(info);
    }

    @Override
    public void onError(int errCode) {
        listener.onError(errCode);
    }
}
