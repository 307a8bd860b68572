/*
 * Runnable that asks the search box location manager, obtained with the Browser's context, to
 * request a location.
 */
package com.baidu.browser;

import com.baidu.searchbox.location.SearchBoxLocationManager;

class LocationRequestTask implements Runnable {
    
    LocationRequestTask(Browser b){
       browser = b;
    }
    
    public void run(){ 
        SearchBoxLocationManager locationManager = SearchBoxLocationManager.getInstance(browser.mContext);
        locationManager.requestLocation();
    }
    
    final Browser browser;
}
