/*
 * Routes EventBridge events to UBC statistics by installing a UbcEventAdapter as the bridge's
 * listener.
 */
package com.baidu.searchbox.statistics;

import com.baidu.searchbox.common.event.EventBridge;

/**
 * 注入EventBridge
 */

public class EventBridgeInjector {

    public static void inject() {
        EventBridge.setListener(new UbcEventAdapter());
    }

}
