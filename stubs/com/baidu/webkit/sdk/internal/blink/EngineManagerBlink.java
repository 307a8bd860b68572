/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the Blink (Zeus) engine is never loaded here, so these classes report that.
 */
package com.baidu.webkit.sdk.internal.blink;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;

/**
 * Manager of the Blink engine. Engines are not installed here, so it keeps the base manager's
 * answers: not available, and install or upgrade does nothing.
 */
public class EngineManagerBlink extends BEngineManager {
    private static EngineManagerBlink sInstance;

    private EngineManagerBlink(Context context) {
        super(context);
    }

    public static synchronized BEngineManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EngineManagerBlink(context);
        }
        return sInstance;
    }
}
