package com.baidu.sapi2.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Counts events in memory; nothing is sent.
 */
public final class StatService {
    private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();

    private StatService() {
    }

    public static synchronized void onEvent(String event) {
        Integer n = COUNTS.get(event);
        COUNTS.put(event, n == null ? 1 : n + 1);
    }

    public static synchronized int getCount(String event) {
        Integer n = COUNTS.get(event);
        return n == null ? 0 : n;
    }
}
