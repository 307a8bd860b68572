package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.location;

/**
 * Where the user is, as the host reports it for the voice logs: region names and coordinates.
 */
public class LocationInfo {

    public String country;
    public String province;
    public String city;
    public double longitude;
    public double latitude;

    @Override
    public String toString() {
        return "LocationInfo{country=" + country + ", province=" + province + ", city=" + city
                + ", longitude=" + longitude + ", latitude=" + latitude + "}";
    }
}
