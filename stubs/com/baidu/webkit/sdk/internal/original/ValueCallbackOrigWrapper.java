/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.ValueCallback;

import com.baidu.webkit.sdk.BValueCallback;

/** Lets the app answer a platform ValueCallback through a BValueCallback. */
class ValueCallbackOrigWrapper<T> implements BValueCallback<T> {
    private final ValueCallback<T> mCallback;

    ValueCallbackOrigWrapper(ValueCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        mCallback.onReceiveValue(value);
    }
}
