package com.baidu.searchbox.downloads.manage;

import android.content.Context;

import com.baidu.searchbox.observer.UiThreadObservable;

/**
 * The observable of the downloads' progress and states: the download screens refresh their downloading badges from it.
 * DownloadObserverManager calls notifyChanged when the download store changes.
 */
public class DownloadTaskManager {
    private final Context mContext;
    private UiThreadObservable mObservable;

    public DownloadTaskManager(Context context) {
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

    /** The number of downloads that are not finished yet. */
    public int getCount() {
        return SearchBoxDownloadManager.getInstance(mContext).getUnfinishedDownloadCount();
    }

    public synchronized void release() {
        if (mObservable != null) {
            mObservable.deleteObservers();
            mObservable = null;
        }
    }
}
