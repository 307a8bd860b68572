/*
 * Sends one statistics event per call. It tags the given type with the current session timestamp
 * and token, then posts the map under event id "147".
 */
package com.baidu.searchbox.feed.tts.stats;

import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

public final class TtsEventReporter {

    /**
     * UBC 统计
     *
     * @param eventId 统计行为类型
     */
    public static void onEvent(String eventId) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("type", eventId);
        // The session values are read at call time, so each event reports the session that is
        // current when it is sent.
        map.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        map.put("click_id", SessionManager.getInstance().getSessionToken());
        UbcStatistics.onEvent("147", map);
    }
}
