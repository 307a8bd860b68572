/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.SslErrorHandler;

import com.baidu.webkit.sdk.BSslErrorHandler;

/** A platform SslErrorHandler as a BSslErrorHandler. */
class SslErrorHandlerOrig extends BSslErrorHandler {
    private final SslErrorHandler mHandler;

    SslErrorHandlerOrig(SslErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }

    @Override
    public void proceed() {
        mHandler.proceed();
    }
}
