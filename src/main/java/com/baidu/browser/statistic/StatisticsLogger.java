package com.baidu.browser.statistic;

import java.util.HashMap;

/**
 * Where the tool bar and menu send their click statistics; the app registers one through
 * {@link com.baidu.browser.BrowserComponents}.
 */
public interface StatisticsLogger {

    void logEvent(String id, HashMap<String, String> params);

    /** Logs a back action (event 206) of the page that {@code value} names. */
    void reportBack(String from, String value, String backType);
}
