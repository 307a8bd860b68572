/*
 * Forwards each event that SoUtils reports to UbcStatistics unchanged, passing the id and payload
 * as given.
 */
package com.baidu.searchbox.statistics;

import com.baidu.android.common.so.SoUtils;
import com.baidu.ubc.UbcStatistics;

final class SoEventAdapter implements SoUtils.EventListener {
    @Override
    public void onEvent(String eventId, String event) {
        UbcStatistics.onEvent(eventId,event);
    }
}
