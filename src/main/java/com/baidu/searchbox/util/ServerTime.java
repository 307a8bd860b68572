/*
 * Keeps the offset in seconds between server and local clocks and applies it to report estimated
 * server time.
 */
package com.baidu.searchbox.util;

public final class ServerTime {
    private static long timeOffset = 0;
    private static long millisPerSecond = 1000;

    public static void setServerTime(String serverTime) {
        if (serverTime != null) {
            try {
                // Server "1000" with a local clock of 990500 ms gives 1000 - 990 = 10; null keeps
                // the old offset, unparsable text resets it to 0.
                timeOffset = Long.parseLong(serverTime)
                        - System.currentTimeMillis() / millisPerSecond;
            } catch (Exception e) {
                e.printStackTrace();
                timeOffset = 0;
            }
        }
    }

    public static String getCurrentServerTime() {
        return String.valueOf(System.currentTimeMillis() / millisPerSecond
                + timeOffset);
    }
}
