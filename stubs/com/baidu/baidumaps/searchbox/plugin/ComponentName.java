package com.baidu.baidumaps.searchbox.plugin;

/**
 * Stand-in for the map plugin's names of its nearby-service web components.
 */
public enum ComponentName {
    CATER, GROUP, HOTEL, MOVIE, SCENERY, TAKEOUT, KTV, CAR
}
