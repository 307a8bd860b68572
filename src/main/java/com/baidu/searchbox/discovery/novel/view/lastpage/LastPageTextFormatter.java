/*
 * Static text helpers for the last page. One turns a comment timestamp given in Unix seconds into
 * a relative-time label. The other shortens a count using unit suffixes from string resources.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Context;
import android.text.format.DateUtils;

import com.baidu.searchbox.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LastPageTextFormatter {
    /**
     * 将时间转化为多久之前
     */
    public static String getRelativeTime(Context context, String strTime) {
        // A null context or a null time string gives an empty label.
        if (null == context || null == strTime) {
            return "";
        }
        long lTime = 0;
        long lCurrent = System.currentTimeMillis();
        try {
            lTime = Long.parseLong(strTime);
        } catch (NumberFormatException e)  {
            // A time string that is not a whole number also gives an empty label.
            return "";
        }
        // The input is in seconds, so it is scaled to milliseconds to compare with
        // currentTimeMillis.
        lTime = lTime * 1000;
        // For example, a comment posted 90 seconds ago gives 90000 ms, which passes the one-minute
        // test and lands in the five-minute bucket. A future time gives a negative difference and
        // lands in the first bucket.
        long time = lCurrent - lTime;
        String result;
        if (time < 60 * 1000 ) {//小于一分钟
           result = context.getResources().getString(R.string.novel_comment_time_one_minute);
        } else if(time < 5 * 60 * 1000) {//小于五分钟
            result = context.getResources().getString(R.string.novel_comment_time_five_minutes);
        } else if(time < 10 * 60 * 1000) {//小于十分钟
            result = context.getResources().getString(R.string.novel_comment_time_ten_minutes);
        } else if(time < 30 * 60 * 1000) {//小于半小时
            result = context.getResources().getString(R.string.novel_comment_time_thirty_minutes);
        } else if(time < 60 * 60 * 1000) {//小于一小时
            result = context.getResources().getString(R.string.novel_comment_time_one_hour);
        } else if(time < 120 * 60 * 1000) {//小于两小时
            result = context.getResources().getString(R.string.novel_comment_time_two_hours);
        } else if(DateUtils.isToday(lTime)){//当天
            result = context.getResources().getString(R.string.novel_comment_time_today);
        } else if(DateUtils.isToday(lTime + DateUtils.DAY_IN_MILLIS)) {//昨天
            result = context.getResources().getString(R.string.novel_comment_time_yesterday);
        } else {
            // Anything older is shown as an absolute date and minute.
            result = formatDate(lTime);
        }
      
        return result;
    }
    
    private static String formatDate(long lTime) {
        // A new formatter is built on each call with the default locale and time zone, so no
        // formatter state is shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lTime);
        Date date = calendar.getTime();
        return sdf.format(date);
    } 
    
    /**
     * 转化数字类的显示
     */
    public static String formatCount(Context context, String strNum) {
        // "0" is returned here only when both arguments are null. A null string alone makes
        // parseLong throw below, leaving lNum at 0 and the result "0".
        if (null == context && null == strNum) {
            return  "0";
        }
        long lNum = 0;
        String pattern;
        String result;
        long ten_thousand = 10000;
        // ten_million works out to 10,000,000 and hun_million to 100,000,000.
        long ten_million = ten_thousand * 1000;
        long hun_million = ten_million * 10;
        try {
            lNum = Long.parseLong(strNum);
        } catch (NumberFormatException e) {
            //do nothing
        }
        // Values below 10,000, including negatives and unparsable input read as 0, are returned as
        // plain digits.
        if (lNum < ten_thousand) {
            return String.valueOf(lNum);
        } else if (lNum < ten_million) {
            pattern = context.getResources().getString(R.string.novel_num_unit_ten_thousand);
            // Integer division truncates. For example, 25,900 gives "2" with the ten-thousand
            // unit, 35,000,000 gives "3" with the ten-million unit, and 250,000,000 gives "2" with
            // the hundred-million unit.
            result = String.valueOf(lNum / ten_thousand) + pattern;
        } else if (lNum < hun_million) {
            pattern = context.getResources().getString(R.string.novel_num_unit_ten_million);
            result = String.valueOf(lNum / ten_million) + pattern;
        } else {
            pattern = context.getResources().getString(R.string.novel_num_unit_hundred_million);
            result = String.valueOf(lNum / hun_million) + pattern;
        }
        
        return result;
    }
}
