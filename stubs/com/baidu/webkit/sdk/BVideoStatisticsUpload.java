/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

/** Uploads the engine's video statistics; the platform engine gathers none, so nothing is sent. */
public class BVideoStatisticsUpload {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
