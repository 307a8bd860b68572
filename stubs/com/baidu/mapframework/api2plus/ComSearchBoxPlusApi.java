package com.baidu.mapframework.api2plus;

/**
 * Stand-in for the map SDK's host-app API contract (the channel the host reports).
 */
public interface ComSearchBoxPlusApi {
    String getChannel();
}
