package com.baidu.bainuosdk.local.kuang;

/**
 * A point given by latitude and longitude (or, after conversion, Mercator y and x).
 */
public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
