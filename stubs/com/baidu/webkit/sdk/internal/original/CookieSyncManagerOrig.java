/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.CookieManager;

import com.baidu.webkit.sdk.BCookieSyncManager;

/** Writes the platform's cookies to storage (CookieManager.flush). */
public class CookieSyncManagerOrig extends BCookieSyncManager {
    private static CookieSyncManagerOrig sInstance;
    private boolean mSyncing = true;

    private CookieSyncManagerOrig() {
    }

    public static synchronized BCookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManagerOrig();
        }
        return sInstance;
    }

    /** Null until createInstance has run, as the platform's sync manager. */
    public static synchronized BCookieSyncManager getInstance() {
        return sInstance;
    }

    @Override
    public void sync() {
        CookieManager.getInstance().flush();
    }

    @Override
    public void startSync() {
        mSyncing = true;
    }

    @Override
    public void stopSync() {
        mSyncing = false;
    }

    @Override
    public void resetSync() {
        if (mSyncing) {
            sync();
        }
    }
}
