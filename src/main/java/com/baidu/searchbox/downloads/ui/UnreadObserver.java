/*
 * Passes each unread-state change to the activity's refreshNewTipsState through the held new-tips
 * object. Debug builds first log the observable's class name and the data, which requires a
 * non-null observable.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;

import com.baidu.searchbox.observer.DataObserver;

import java.util.Observable;

class UnreadObserver implements DataObserver {
    final DownloadActivity.DownloadNewTips newTip;

    UnreadObserver(DownloadActivity.DownloadNewTips newTip) {
        this.newTip = newTip;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (this.newTip.DEBUG) {
            Log.i("News", "DownloadActivity.NewTip.mUnreadObserver.update(observable=" + observable.getClass().getSimpleName() + ", data=" + data + ")");
        }
        this.newTip.downloadActivity.refreshNewTipsState();
    }
}
