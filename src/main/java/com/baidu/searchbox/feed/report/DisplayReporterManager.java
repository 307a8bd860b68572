/*
 * Keeps one DisplayReporter per channel id in a static map and creates it on first request.
 * destroy releases each reporter's page view and drops the map, which getReporter rebuilds on the
 * next call.
 */
package com.baidu.searchbox.feed.report;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DisplayReporterManager {

    private static HashMap<String, DisplayReporter> reporters = new HashMap<String, DisplayReporter>();

    public static DisplayReporter getReporter(String channelId) {
        if (reporters == null) {
            reporters = new HashMap<String, DisplayReporter>();
        }

        // A null id is stored under the empty string, matching what getChannelId returns for a
        // null channel.
        if (channelId == null) {
            channelId = "";
        }

        DisplayReporter reporter = reporters.get(channelId);

        if (reporter == null || !TextUtils.equals(channelId, reporter.getChannelId())) {
            reporter = new DisplayReporter(channelId);
            reporters.put(channelId, reporter);
        }

        return reporter;
    }

    public static void destroy() {
        if (reporters != null && reporters.size() > 0) {
            //do clear
            for (Map.Entry<String, DisplayReporter> entry : reporters.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().release();
                }
            }
            reporters.clear();
        }
        reporters = null;
    }
}
