/*
 * Stand-in for the native crash capture of the disaster-recovery SDK
 * (com.baidu.disasterrecovery.jnicrash), an outside native library that is not rebuilt here.
 */
package com.baidu.disasterrecovery.jnicrash;

/** The developer tool that crashes the app on purpose, to try crash capture. */
public final class NativeCrashCapture {

    private NativeCrashCapture() {
    }

    /** Crashes the app (here with a Java exception, as there is no native library). */
    public static void makeCrash() {
        throw new IllegalStateException("crash made on purpose from the developer settings");
    }
}
