/*
 * Holds an enum of connection kinds: 2G, 3G, 4G, Wi-Fi, none.
 */
package com.baidu.searchbox.comic.utils;

public class NetManager {

    public enum NetWorkType {
        NET_2G,
        NET_3G,
        NET_4G,
        NET_WIFI,
        NONE,
    }
}
