package com.baidu.mapframework.api2;

/**
 * Stand-in for the map SDK's system-info API contract, which the host implements
 * (api2imp.ComSystemApiImpl).
 */
public interface ComSystemApi {
    String getOsName();

    String getOsVersion();

    String getComPlatformVersion();
}
