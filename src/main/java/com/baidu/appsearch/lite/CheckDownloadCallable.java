/*
 * Holds one download's parameters and, when called, runs the download-interception check and wraps
 * its boolean result in a single-item Observable.
 */
package com.baidu.appsearch.lite;

import android.content.Context;

import rx.Observable;
import rx.functions.Func0;

final class CheckDownloadCallable implements Func0 {
    final String url;
    final String mimeType;
    final String referer;
    final long contentLength;
    final Context context;

    CheckDownloadCallable(Context context, String url, String mimeType, String referer, long contentLength) {
        this.context = context;
        this.url = url;
        this.mimeType = mimeType;
        this.referer = referer;
        this.contentLength = contentLength;
    }

    @Override
    public Object call() {
        return buildCheckObservable();
    }

    /**
     * Observable.just receives a value that is already computed, so the check runs once per call,
     * before any subscriber exists, and every subscriber gets that same result.
     */
    public Observable<Boolean> buildCheckObservable() {
        return Observable.just(DownloadHelper.interceptDownload(this.context, this.url, this.mimeType, this.referer, this.contentLength));
    }
}
