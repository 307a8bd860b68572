/*
 * Level-gated wrapper over android.util.Log: a message is written only when its priority is at or
 * above level. The plain methods concatenate their parts and the Format methods run String.format,
 * in both cases only after the level check passes.
 */
package com.baidu.bainuosdk.local.util;

import android.util.Log;

public class Logger {

    /**
     * The static block below immediately overwrites this with ERROR, so debug, info and warn
     * output stays off until setLevel lowers the level.
     */
    public static int level = Log.VERBOSE;

    static {
        setLevel(Log.ERROR);
    }

    /**
     * 设置logcat的属性
     * level为Log.VERBOSE/Log.DEBUG/Log.INFO/Log.WARN/Log.ERROR/Log.ASSERT
     * 其中之一
     */
    static public void setLevel(int value) {
        level = value;
        Log.i("L", "Changing log level to " + value);
    }

    /**
     * Parts are joined with no separator, so ("a", null, "b") gives "anullb"; a null array gives a
     * null message.
     */
    private static String joinMessage(String... messages) {
        String message = null;
        if (messages == null) {
            message = null;
        } else {
            StringBuffer sb = new StringBuffer();
            for (String part : messages) {
                sb.append(part);
            }
            message = sb.toString();
        }
        return message;
    }

    public static void debug(String tag, String... messages) {
        if (Log.DEBUG >= level) {
            String message = joinMessage(messages);
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String... messages) {
        if (Log.INFO >= level) {
            String message = joinMessage(messages);
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String... messages) {
        if (Log.ERROR >= level) {
            String message = joinMessage(messages);
            Log.e(tag, message);
        }
    }

    /**
     * 类似C语言printf的一个方法，支持"%s","%d","%.2f".
     * 比如Logger.debugFormat(tag, "Counts: %d, Time: %.2f", count, time);
     */
    public static void debugFormat(String tag, String format, Object... args) {
        if (Log.DEBUG >= level) {
            // Formatting happens only after the gate, so a mismatched format string throws only
            // when debug output is enabled.
            String message = String.format(format, args);
            Log.d(tag, message);
        }
    }

    /**
     * 类似C语言printf的一个方法，支持"%s","%d","%.2f".
     * 比如Logger.warnFormat(tag, "Counts: %d, Time: %.2f", count, time);
     */
    public static void warnFormat(String tag, String format, Object... args) {
        if (Log.WARN >= level) {
            String message = String.format(format, args);
            Log.w(tag, message);
        }
    }

    public static void logThrowable(Throwable e) {
        if (Log.ERROR >= level) {
            printThrowable(e);
        }
    }

    private static void printThrowable(Throwable e) {
        e.printStackTrace();
    }

}
