/*
 * Passes each update's data object to the picture page's handleIntentResult; the Observable
 * argument is not used.
 */
package com.baidu.searchbox.downloads.ui;

import java.util.Observable;

import com.baidu.searchbox.observer.DataObserver;

/**
 * Forwards observed data to the picture category page.
 */

class PictureCategoryObserver implements DataObserver {

    final PictureCategoryActivity activity;

    PictureCategoryObserver(PictureCategoryActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void update(Observable observable, Object data) {
        activity.handleIntentResult(data);
    }
}
