package com.baidu.searchbox.frame;

import android.util.Log;

import rx.functions.Action1;

/**
 * Logs an error of the suggestion stream in debug builds; the page keeps what it shows.
 */
class ErrorLogSubscriber implements Action1<Throwable> {
    final SearchFrame searchFrame;

    ErrorLogSubscriber(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void call(Throwable throwable) {
        if (SearchFrame.DEBUG) {
            Log.e("SearchFrame", "suggestion stream error", throwable);
        }
    }
}
