/*
 * Forwards any change notification to the activity's refreshNewTipsState through the held new-tips
 * object. In debug builds it first logs the observable's class and the data, so the observable
 * must then be non-null.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class DownloadingObserver implements DataObserver {
    final DownloadActivity.DownloadNewTips newTip;

    DownloadingObserver(DownloadActivity.DownloadNewTips newTip) {
        this.newTip = newTip;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (this.newTip.DEBUG) {
            Log.i("News", "DownloadActivity.NewTip.mDownloadingObserver.update(observable=" + observable.getClass().getSimpleName() + ", data=" + data + ")");
        }
        this.newTip.downloadActivity.refreshNewTipsState();
    }
}
