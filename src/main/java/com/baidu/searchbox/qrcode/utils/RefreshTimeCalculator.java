/*
 * Formats how long ago a barcode history entry was saved as a localized string. It picks a unit
 * from the elapsed milliseconds and prefixes the count to a string resource looked up by name
 * through ResUtils. The time constants are in milliseconds and use a 30-day month.
 */
package com.baidu.searchbox.qrcode.utils;

import android.content.Context;

public final class RefreshTimeCalculator {

    public static final long SECOND = 1000;
    public static final long MIN = SECOND * 60;
    public static final long HOUR = MIN * 60;
    public static final long DAY = HOUR * 24;
    public static final long MONTH = DAY * 30;

    public static final int HOUR_TWENTY_FOUR = 24;
    public static final int HOUR_TWELVE = 12;
    public static final int HOUR_SIX = 6;
    public static final int HOUR_FOURTEEN = 14;
    public static final int HOUR_EIGTTEN = 18;

    private RefreshTimeCalculator() {
        super();
    }

    public static String getBarcodeHistoryDuration(Context context, long savedTime) {
        long duration = System.currentTimeMillis() - savedTime;
        int resid = ResUtils
                .getStringResId(context, "barcode_refresh_time_recently");
        String retStr = context.getString(resid);
        // A saved time in the future (negative duration) and anything under ten minutes both give
        // the "recently" string.
        if (duration < 0) {
            retStr = context.getString(resid);
        } else if (duration < 10 * MIN) {
            retStr = context.getString(resid);
        } else if (duration < HOUR) {
            // Integer division truncates, so 59 minutes 59 seconds shows 59, and 90 minutes falls
            // to the next branch and shows 1 hour.
            retStr = (duration / MIN)
                    + context.getString(ResUtils
                            .getStringResId(context, "barcode_refresh_min_ago"));
        } else if (duration < DAY) {
            retStr = (duration / HOUR)
                    + context.getString(ResUtils
                            .getStringResId(context, "barcode_refresh_hour_ago"));
        } else if (duration < MONTH) {
            retStr = (duration / DAY)
                    + context.getString(ResUtils
                            .getStringResId(context, "barcode_refresh_day_ago"));
        } else {
            // Months are counted in 30-day steps. Anything under 13*30 = 390 days still shows a
            // month count (up to 12); from 390 days on, the year string is returned with no
            // number.
            long month = duration / MONTH;
            if (month <= 12) {
                retStr = month
                        + context
                                .getString(ResUtils.getStringResId(context,
                                        "barcode_refresh_month_ago"));
            } else {
                retStr = context.getString(ResUtils.getStringResId(context,
                        "barcode_refresh_year_ago"));
            }
        }

        return retStr;
    }

} // End of RefreshTimeCalculator
