package com.baidu.monitor;

/**
 * Whether the block and crash monitor runs in this process; the developer tools open its
 * report screen only then. It is off until something turns it on.
 */
public final class CrashUploadTaskStarter {
    private static volatile boolean sEnabled;

    private CrashUploadTaskStarter() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
