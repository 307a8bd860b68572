/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

/** Writes the engine's cookies to storage. */
public abstract class BCookieSyncManager {

    public static synchronized BCookieSyncManager createInstance(Context context) {
        return BWebKitFactory.createCookieSyncManagerInstance();
    }

    public static synchronized BCookieSyncManager getInstance() {
        return BWebKitFactory.getCookieSyncManagerInstance();
    }

    public abstract void sync();

    public abstract void startSync();

    public abstract void stopSync();

    public abstract void resetSync();
}
