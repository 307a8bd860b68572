package com.baidu.searchbox.statistic;

import android.content.Context;

import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * Statistics of the discovery pages, kept with the app's UE statistics.
 */
public final class DiscoveryStatisticsHelper {
    private DiscoveryStatisticsHelper() {
    }

    /** Records the event with its source value. */
    public static void uploadExclusionStatistics(Context context, String id, String value) {
        StatisticsHelper.onEvent(context, id, value);
    }
}
