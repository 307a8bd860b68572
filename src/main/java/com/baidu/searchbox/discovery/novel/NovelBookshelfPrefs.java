/*
 * Lazily created singleton over the default shared preferences that records when the novel
 * bookshelf was last refreshed, as epoch milliseconds under a fixed key.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.searchbox.AppRuntime;

public final class NovelBookshelfPrefs {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    /**
     * Static and set only by the constructor, so these stay null until getInstance has run once.
     */
    public static SharedPreferences mSp;
    public static SharedPreferences.Editor mEditor;
    public static String refreshTimeKey = "key_refresh_novel_bookshelf_time";

    private static volatile NovelBookshelfPrefs sInstance;

    Context mContext;

    private NovelBookshelfPrefs(Context context) {
        // The application context is kept, so holding the singleton does not retain the caller's
        // activity.
        mContext = context.getApplicationContext();
        mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
        mEditor = mSp.edit();
    }

    public void saveRefreshTime() {
        long refreshTime = System.currentTimeMillis();
        mEditor.putLong(refreshTimeKey, refreshTime);
        // commit writes synchronously on the calling thread.
        mEditor.commit();
    }

    public static NovelBookshelfPrefs getInstance(Context context) {
        // Double-checked locking on the volatile field creates a single instance; context
        // arguments passed on later calls are ignored.
        if (sInstance == null) {
            synchronized(NovelBookshelfPrefs.class) {
                if (sInstance == null) {
                    sInstance = new NovelBookshelfPrefs(context);
                }
            }
        }

        return sInstance;
    }
}
