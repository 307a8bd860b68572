/*
 * Passes each EventBridge event, with its id and content unchanged, straight to
 * UbcStatistics.onEvent.
 */
package com.baidu.searchbox.statistics;

import com.baidu.searchbox.common.event.EventBridge;
import com.baidu.ubc.UbcStatistics;

/**
 *统计库adapter
 */
final class UbcEventAdapter implements EventBridge.Listener {

    @Override
    public void onEvent(String eventId, String event) {
        UbcStatistics.onEvent(eventId,event);
    }

}
