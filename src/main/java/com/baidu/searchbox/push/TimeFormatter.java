/*
 * Turns a millisecond timestamp into a short display string that gets more detailed the further it
 * is from now. Today gives a period-of-day label plus hour and minute. The current year gives
 * month-day and time, and anything older gives a full date with time.
 */
package com.baidu.searchbox.push;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Formats message times relative to now, using MessageDisplayUtils's locale and the default time zone.
 */
public final class TimeFormatter {
	private static Calendar buildCalendar(long time){
		Calendar calendar = Calendar.getInstance(MessageDisplayUtils.getLocale());
		calendar.setTimeInMillis(time);
		return calendar;
	}
	/**
	 * Compares year, month and day-of-month, so two times one minute apart across midnight count
	 * as different days.
	 */
	public static boolean isSameDay(long time1, long time2){
		Calendar calendar1 = buildCalendar(time1);
		Calendar calendar2 = buildCalendar(time2);
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
	}
	private static boolean isSameYear(long time1, long time2){
		Calendar calendar1 = buildCalendar(time1);
		Calendar calendar2 = buildCalendar(time2);
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
	}
	public static String formatTime(long time){
		long currentTime = System.currentTimeMillis();
		Calendar calendar = buildCalendar(time);
		String result = null;
		if(isSameDay(currentTime, time)){
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", MessageDisplayUtils.getLocale());
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			StringBuilder builder = new StringBuilder();

			// The hour bands pick the label: 6–7, 8–11, 12–13, 14–17 and 18–23, with hours 0–5
			// falling to the last branch. For example, 13:05 today lands in 12–13 and prints the
			// third label followed by 13:05.
			if(hour >= 6 && hour < 8){
				builder.append("早上");
			}else if(hour >= 8 && hour < 12){
				builder.append("上午");
			}else if(hour >= 12 && hour < 14){
				builder.append("中午");
			}else if(hour >= 14 && hour < 18){
				builder.append("下午");
			}else if(hour >= 18 && hour < 24){
				builder.append("晚上");
			}else{
				builder.append("凌晨");
			}
			builder.append(format.format(calendar.getTime()));
			result = builder.toString();
		}else{
			if(isSameYear(currentTime, time)){
				SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", MessageDisplayUtils.getLocale());
				result = format.format(calendar.getTime());
			}else{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", MessageDisplayUtils.getLocale());
				result = format.format(calendar.getTime());
			}
		}
		return result;	
	}
}
