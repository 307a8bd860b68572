package com.baidu.searchbox.downloads;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.database.SearchBoxDownloadControl;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the download store while some screen has registered, and passes each change on to the
 * observables of SearchBoxDownloadControl's task and queue managers, from which the screens
 * refresh their badges.
 */
public final class DownloadObserverManager {
    private static volatile DownloadObserverManager sInstance;

    private final Context mContext;
    private final Set<String> mTags = new HashSet<String>();
    private final ContentObserver mObserver;

    private DownloadObserverManager(Context context) {
        mContext = context.getApplicationContext();
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                SearchBoxDownloadControl control = SearchBoxDownloadControl.getInstance(mContext);
                control.getTaskManager().notifyChanged(null);
                control.getQueueManager().notifyChanged(null);
            }
        };
    }

    public static DownloadObserverManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadObserverManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadObserverManager(AppContextHolder.getAppContext());
                }
            }
        }
        return sInstance;
    }

    /** Starts watching for the caller; the store is watched once however many callers there are. */
    public synchronized void register(String tag) {
        if (mTags.isEmpty()) {
            mContext.getContentResolver().registerContentObserver(Downloads.Content.CONTENT_URI, true, mObserver);
        }
        mTags.add(tag);
    }

    /** Stops watching for the caller; the last one to leave stops the watching. */
    public synchronized void unregister(String tag) {
        if (mTags.remove(tag) && mTags.isEmpty()) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
    }
}
