/*
 * Builds a search URL whose query word is the month and day of a given timestamp, falling back to
 * a fixed base URL if encoding fails.
 */
package com.baidu.searchbox.headerbackground;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public final class HeaderUtils {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public static enum DailyTime {
        MORNING,
        NOON,
        EVENING,
        NIGHT;
    }


    public static String buildDateSearchUrl(final long cur) {
        // Returned unchanged if the encoding step below throws.
        String url = "https://www.search-portal.example";
        try {
            // Uses the device's default time zone, so the same timestamp can give a different day
            // on devices set to other zones.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cur);

            // Calendar.MONTH is zero-based, hence the +1; a timestamp on March 5 gives month 3 and
            // day 5, and the word 3月5日 is then percent-encoded from its UTF-8 bytes.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (DEBUG) {
                Log.i("HeadBackgroundUtils", "month = " + month + "|day = " + day);
            }
            url = "http://encyclopedia.search-portal.example"
                    + "/search?ext=bdapplogoandroid"+"&fr=bdapplogoandroid&word="
                    + URLEncoder.encode(month + "月" + day + "日", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

}
