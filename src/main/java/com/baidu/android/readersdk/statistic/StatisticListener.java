/*
 * Receives one usage event with any number of string values.
 */
package com.baidu.android.readersdk.statistic;

public interface StatisticListener {
    void onStatisticEvent(StatisticEvent event, String... value);
}
