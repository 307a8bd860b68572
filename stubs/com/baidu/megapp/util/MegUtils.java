package com.baidu.megapp.util;

/**
 * Stand-in for the plugin host's debug switches and the timing points that it records while a
 * plugin starts; the app reads the times to log how long a plugin call took.
 */
public final class MegUtils {
    /** When the current plugin call started, in ms. */
    public static long sCallPluginSpeedTime;
    /** Time spent setting up the plugin environment, in ms. */
    public static long sPluginEnvInitTime;
    /** Time spent loading the plugin, in ms. */
    public static long sPluginLoadInitTime;
    /** Time spent in the host's own logic, in ms. */
    public static long sApsLogicTime;
    /** Time spent in system calls on the way, in ms. */
    public static long sApsSystemTime;

    private static boolean sLogDebug;
    private static boolean sCallPluginSpeedDebug;
    private static boolean sCallPluginSpeedLogUpload;

    private MegUtils() {
    }

    public static void setLogDebug(boolean debug) {
        sLogDebug = debug;
    }

    public static boolean isDebug() {
        return sLogDebug;
    }

    public static void setCallPluginSpeedDebug(boolean debug) {
        sCallPluginSpeedDebug = debug;
    }

    public static boolean isCallPluginSpeedDebug() {
        return sCallPluginSpeedDebug;
    }

    public static void setCallPluginSpeedLogUpload(boolean upload) {
        sCallPluginSpeedLogUpload = upload;
    }

    public static boolean isCallPluginSpeedLogUpload() {
        return sCallPluginSpeedLogUpload;
    }

    /** Resets every recorded time, ready for the next plugin call. */
    public static void clearSpeedData() {
        sCallPluginSpeedTime = 0;
        sPluginEnvInitTime = 0;
        sPluginLoadInitTime = 0;
        sApsLogicTime = 0;
        sApsSystemTime = 0;
    }
}
