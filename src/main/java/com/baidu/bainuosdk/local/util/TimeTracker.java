/*
 * Logs start and end markers with the elapsed milliseconds; pass startTimer's return value to
 * endTimer.
 */
package com.baidu.bainuosdk.local.util;

public class TimeTracker {

    static public long startTimer(String info) {
        Logger.info("TimeConsumer", ">> " + info + " start <<");
        return System.nanoTime();
    }

    static public void endTimer(String info, long started) {
        long current = System.nanoTime();
        // Integer division truncates, so 2,900,000 ns reports 2 ms.
        long timeMillis = (current - started) / 1000 / 1000;
        Logger.info("TimeConsumer", ">> " + info + " end << use time:" + timeMillis + "ms");
    }

}
