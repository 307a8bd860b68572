package com.baidu.searchbox.qrcode.utils;

/**
 * Debug log helpers for the scanner's views.
 */
public final class LogUtils {

    private LogUtils() {
        super();
    }

    /**
     * "tag: File.java:line method()" of the caller, so that a debug line tells where it was written.
     */
    public static String getClassFileLineMethod(String tag) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 2) {
            return tag;
        }
        StackTraceElement caller = trace[1];
        return tag + ": " + caller.getFileName() + ":" + caller.getLineNumber() + " "
                + caller.getMethodName() + "()";
    }
}
