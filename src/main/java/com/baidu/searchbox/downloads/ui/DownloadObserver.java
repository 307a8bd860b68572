/*
 * Observer that passes every data change it receives straight to the activity's dispatchUiIntent,
 * without looking at it.
 */
package com.baidu.searchbox.downloads.ui;

import java.util.Observable;

import com.baidu.searchbox.observer.DataObserver;

class DownloadObserver implements DataObserver {

    final DownloadedCategorySecActivity activity;

    DownloadObserver(DownloadedCategorySecActivity dcTitle) {
        activity = dcTitle;
    }

    @Override
    public void update(Observable observable, Object data) {
        activity.dispatchUiIntent(data);
    }
}
