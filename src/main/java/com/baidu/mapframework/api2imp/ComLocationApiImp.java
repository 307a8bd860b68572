/*
 * Answers location queries from the map framework's LocationManager singleton, reading a fresh
 * LocationInfo snapshot on each call and keeping none. The LocationInfo type comes from the
 * searchbox LocationManager import, while the instance is fetched through the fully qualified map
 * framework class.
 */
package com.baidu.mapframework.api2imp;

import com.baidu.mapframework.api2.ComLocationApi;
import com.baidu.mapframework.api2.LocData;
import com.baidu.searchbox.lib.LocationManager;

/**
 * 定位信息获取实现
 */
public class ComLocationApiImp implements ComLocationApi {

    public ComLocationApiImp() {
    }

    @Override
    public boolean isLocationAvailable() {
        boolean available = false;
        final LocationManager.LocationInfo info =
                com.baidu.mapframework.location.LocationManager.getInstance().getLocationInfo();
        // Both coordinates must be strictly positive, so a missing snapshot, a 0,0 fix or any
        // negative latitude or longitude reports unavailable.
        if (info != null && info.latitude > 0 && info.longitude > 0) {
            available = true;
        }
        return available;
    }

    @Override
    public LocData getCurrentLocation() {
        final LocationManager.LocationInfo info =
                com.baidu.mapframework.location.LocationManager.getInstance().getLocationInfo();
        return fromLocationInfo(info);
    }

    @Override
    public int getLocationCityId() {
        int id = -1;
        LocationManager.LocationInfo info =
                com.baidu.mapframework.location.LocationManager.getInstance().getLocationInfo();
        if (info != null) {
            try {
                // A cityCode of "131" yields 131; a null or non-numeric code throws
                // NumberFormatException, which leaves the -1 fallback.
                id = Integer.parseInt(info.cityCode);
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        return id;
    }

    private LocData fromLocationInfo(final LocationManager.LocationInfo info) {
        LocData data = new LocData();
        // A null snapshot returns the defaults: latitude and longitude -1.0 and accuracy 0.
        // Otherwise radius is narrowed to float and stored as accuracy.
        if (info != null) {
            data.latitude = info.latitude;
            data.longitude = info.longitude;
            data.accuracy = (float) info.radius;
        }

        return data;
    }

}
