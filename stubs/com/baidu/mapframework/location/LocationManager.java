package com.baidu.mapframework.location;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * Stand-in for the map SDK's location manager. The map plugin runs inside the host app, so its
 * location is the host's last known location (searchbox.lib.LocationManager).
 */
public final class LocationManager {

    private static final LocationManager INSTANCE = new LocationManager();

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /** The host's last location, or null when there is none. */
    public com.baidu.searchbox.lib.LocationManager.LocationInfo getLocationInfo() {
        return com.baidu.searchbox.lib.LocationManager.getInstance(AppContextHolder.getAppContext())
                .getLocationInfo();
    }
}
