package com.baidu.mapframework.api2;

/**
 * Stand-in for the map SDK's location API contract, which the host implements
 * (api2imp.ComLocationApiImp).
 */
public interface ComLocationApi {
    boolean isLocationAvailable();

    LocData getCurrentLocation();

    int getLocationCityId();
}
