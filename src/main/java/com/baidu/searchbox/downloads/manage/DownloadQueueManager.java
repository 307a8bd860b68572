package com.baidu.searchbox.downloads.manage;

import android.content.Context;

import com.baidu.searchbox.observer.UiThreadObservable;

/**
 * The observable of the queue of downloads and their unread marks: the download screens refresh their unread badges from it.
 * DownloadObserverManager calls notifyChanged when the download store changes.
 */
public class DownloadQueueManager {
    private final Context mContext;
    private UiThreadObservable mObservable;

    public DownloadQueueManager(Context context) {
        mContext = context;
    }

    /** Made on first use; release drops it with its observers. */
    public synchronized UiThreadObservable getObservable() {
        if (mObservable == null) {
            mObservable = new UiThreadObservable() {
            };
        }
        return mObservable;
    }

    /**
     * Tells the observers, on the main thread, that the downloads changed; data is what changed,
     * such as the com.baidu.searchbox.download.COMPLETE intent of a finished download, or null.
     */
    public void notifyChanged(Object data) {
        UiThreadObservable observable = getObservable();
        observable.markChanged();
        observable.notifyObservers(data);
    }

    /** The number of finished downloads that were not opened yet. */
    public int getCount() {
        return SearchBoxDownloadManager.getInstance(mContext).getNewTotalCount();
    }

    public synchronized void release() {
        if (mObservable != null) {
            mObservable.deleteObservers();
            mObservable = null;
        }
    }
}
