/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;

/** The platform engine is always there and is never installed, upgraded or removed. */
public class EngineManagerOrig extends BEngineManager {
    private static EngineManagerOrig sInstance;

    private EngineManagerOrig(Context context) {
        super(context);
    }

    public static synchronized BEngineManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EngineManagerOrig(context);
        }
        return sInstance;
    }

    @Override
    public boolean available() {
        return true;
    }
}
