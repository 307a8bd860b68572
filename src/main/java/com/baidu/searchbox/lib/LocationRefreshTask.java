/*
 * Location polling step. While the manager is listening, each run asks for a fresh, uncached
 * location and then reposts the manager's locationRunnable on its handler.
 */
package com.baidu.searchbox.lib;

import com.baidu.searchbox.location.SearchBoxLocationManager;

class LocationRefreshTask implements Runnable {

    final LocationManager locationManager;

    LocationRefreshTask(LocationManager manager) {
        this.locationManager = manager;
    }

    @Override
    public void run() {
        boolean flag = this.locationManager.isListening;
        // Once isListening is false, this run requests nothing and posts nothing further.
        if (flag) {
            SearchBoxLocationManager.getInstance(this.locationManager.mContext).requestLocationNoCache();
            // Schedule the next location request in 5 seconds.
            this.locationManager.handler.postDelayed(this.locationManager.locationRunnable, 5000L);
        }
    }
}
