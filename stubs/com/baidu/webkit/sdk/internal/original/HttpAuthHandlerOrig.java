/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.HttpAuthHandler;

import com.baidu.webkit.sdk.BHttpAuthHandler;

/** A platform HttpAuthHandler as a BHttpAuthHandler. */
class HttpAuthHandlerOrig extends BHttpAuthHandler {
    private final HttpAuthHandler mHandler;

    HttpAuthHandlerOrig(HttpAuthHandler handler) {
        mHandler = handler;
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }

    @Override
    public void proceed(String username, String password) {
        mHandler.proceed(username, password);
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return mHandler.useHttpAuthUsernamePassword();
    }
}
