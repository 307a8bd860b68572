/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor.platform.nativeability;

/** A device location that the app hands the kernel for pages that ask for it. */
public class BdGeoLocationInfo {
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;
    private String mStreetNumber;
    private long mTime;
    private double mRadius;
    private double mLatitude;
    private double mLongitude;

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreetNumber(String streetNumber) {
        mStreetNumber = streetNumber;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public double getRadius() {
        return mRadius;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
