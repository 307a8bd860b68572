/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

/** Cloud settings for the engine's video statistics; remembers the day of the last upload. */
public class BVideoCloudSetting {
    private static long sLastUploadDay = -1;

    public static void initLastUploadDay() {
        if (sLastUploadDay < 0) {
            sLastUploadDay = System.currentTimeMillis() / (24L * 3600 * 1000);
        }
    }

    public static long getLastUploadDay() {
        return sLastUploadDay;
    }
}
