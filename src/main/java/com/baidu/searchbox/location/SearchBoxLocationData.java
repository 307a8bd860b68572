package com.baidu.searchbox.location;

import android.location.Location;

/**
 * A fix as the location listeners of the developer tools see it: a platform Location with the
 * city it lies in.
 */
public class SearchBoxLocationData {
    private final SearchBoxLocationManager.LocationInfo info;

    public SearchBoxLocationData(SearchBoxLocationManager.LocationInfo info) {
        this.info = info;
    }

    /** False when no fix came. */
    public boolean isValid() {
        return info != null;
    }

    /** The fix's coordinates (in the info's coordinate type) and accuracy, or null. */
    public Location getLocation() {
        if (info == null) {
            return null;
        }
        Location location = new Location(info.coorType);
        location.setLatitude(info.latitude);
        location.setLongitude(info.longitude);
        location.setAccuracy((float) info.radius);
        location.setTime(info.time);
        return location;
    }

    public String getCity() {
        return info == null ? null : info.city;
    }
}
