package com.baidu.searchbox.util;

/**
 * Debug log helpers.
 */
public final class DebugUtils {

    private DebugUtils() {
    }

    /** "tag: File.java(line) method" of the method that called this one. */
    public static String getClassFileLineMethod(String tag) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 2) {
            return tag;
        }
        StackTraceElement caller = trace[1];
        return tag + ": " + caller.getFileName() + "(" + caller.getLineNumber() + ") " + caller.getMethodName();
    }
}
