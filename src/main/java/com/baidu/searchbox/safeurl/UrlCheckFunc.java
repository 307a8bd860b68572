/*
 * Runs a URL check synchronously for an Rx chain. It starts the plugin call with the given
 * callback, then blocks the calling thread until the callback's latch opens or 30 seconds pass.
 * The callback's code and message then decide the returned string.
 */
package com.baidu.searchbox.safeurl;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

class UrlCheckFunc implements Func1<SafeUrlManager.SyncResultCallback, String> {
    final SafeUrlManager manager;
    final Context context;
    final String url;
    final String source;

    UrlCheckFunc(SafeUrlManager safeUrlManager, Context context, String url, String source) {
        this.manager = safeUrlManager;
        this.context = context;
        this.url = url;
        this.source = source;
    }

    @Override
    public String call(SafeUrlManager.SyncResultCallback syncResultCallback) {
        return fetchResult(syncResultCallback);
    }

    public String fetchResult(SafeUrlManager.SyncResultCallback syncResultCallback) {
        this.manager.invokePlugin(this.context, this.url, this.source, syncResultCallback);
        String result = null;
        try {
            // The await result is not checked, so after a timeout or interrupt the code and
            // message are read as they are at that moment.
            syncResultCallback.latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Returns the message only for code 0; otherwise passes a new IllegalStateException to
        // Exceptions.throwIfFatal and returns null.
        if (syncResultCallback.resultCode == 0) {
            result = syncResultCallback.resultMsg;
        } else {
            rx.exceptions.Exceptions.throwIfFatal(new IllegalStateException());
        }
        return result;
    }
}
