/*
 * Process-wide singleton that exposes the novel operations openSubPage, openReader and readInfo to
 * plugins. Each call is optionally logged and then delegated to a NovelBookBridge created once
 * from the first context supplied.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.plugins.annotation.PluginAccessable;

public final class NovelPluginManager implements NoProGuard {

    private static final String TAG = "NovelPluginManager";
    /**
     * Equals AppRuntime.DEBUG, so logging happens only in debug runtimes.
     */
    private static final boolean DEBUG = true & AppRuntime.DEBUG;

    private static NovelPluginManager sInstance;

    private NovelBookBridge mNovelInterfaceProxySubject;

    /**
     * Synchronized, so concurrent first calls create a single instance. Only the context from the
     * first call is used, and later ones are ignored.
     */
    public static synchronized NovelPluginManager getInstance(Context appContext) {
        if (sInstance == null) {
            sInstance = new NovelPluginManager(appContext);
        }
        return sInstance;
    }

    private NovelPluginManager(Context appContext) {
        mNovelInterfaceProxySubject = new NovelBookBridge(appContext);
    }

    /**
     * The annotation publishes this method to plugins under the given name and parameter types.
     * Renaming it or changing its parameters must keep both in step.
     */
    @PluginAccessable(methodName = "openSubPage", paramClasses = {String.class})
    public boolean openSubPage(String from) {
        if (DEBUG) {
            Log.d(TAG, "openSubPage: " + from);
        }
        return mNovelInterfaceProxySubject.openSubPage(from);
    }

    @PluginAccessable(methodName = "openReader", paramClasses = {String.class})
    public boolean openReader(String bookInfo) {
        if (DEBUG) {
            Log.d(TAG, "openReader:" + bookInfo);
        }
        return mNovelInterfaceProxySubject.openReader(bookInfo);
    }

    @PluginAccessable(methodName = "readInfo", paramClasses = {String.class})
    public String readInfo(String kind) {
        if (DEBUG) {
            Log.d(TAG, "readInfo:" + kind);
        }
        return mNovelInterfaceProxySubject.readInfo(kind);
    }

}
