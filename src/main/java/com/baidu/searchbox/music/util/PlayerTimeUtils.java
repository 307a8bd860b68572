/*
 * Formats player times as mm:ss and turns a position into a rounded 0–100 percent of a duration.
 */
package com.baidu.searchbox.music.util;

public class PlayerTimeUtils {

    public static String formatDuration(long millis) {
        StringBuffer sb = new StringBuffer(16);
        float seconds = millis / 1000f;
        // Rounds to the nearest second: 61499 ms becomes 61.999 and then 61, giving "01:01".
        // Minutes are not capped, so 6000 s prints as "100:00".
        long secondUnit = (long) (seconds + 0.5f);
        int s = (int) (secondUnit % 60L);
        int m = (int) (secondUnit / 60L);

        sb.setLength(0);
        if (m < 10) {
            sb.append("0");
        }
        sb.append("" + m);
        sb.append(":");
        if (s < 10) {
            sb.append("0");
        }
        sb.append("" + s);
        return sb.toString();
    }

    public static int getProgressPercent(int duration, int currentPosition) {
        int percent = 0;
        // A zero or negative duration returns 0. A position past the end clamps to 100. Otherwise
        // the result is rounded, so 100 of 300 gives 33.33 plus 0.5, which becomes 33.
        if (duration > 0) {
            float fpercent = 0.f;
            if (currentPosition > duration) {
                fpercent = 100.f;
            } else {
                fpercent = currentPosition * 100 * 1.0f / duration;
            }
            percent = (int) (fpercent + 0.5f);
        }
        return percent;
    }
}
