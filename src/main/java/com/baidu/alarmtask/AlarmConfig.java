/*
 * Global switch for the debug logging in AlarmTaskManager's constructor and task loading.
 */
package com.baidu.alarmtask;

public class AlarmConfig {
	public static boolean DEBUG = false;
}
