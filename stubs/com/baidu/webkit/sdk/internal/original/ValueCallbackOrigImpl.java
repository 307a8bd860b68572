/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.ValueCallback;

import com.baidu.webkit.sdk.BValueCallback;

/** Hands a platform value on to the app's BValueCallback. */
class ValueCallbackOrigImpl<T> implements ValueCallback<T> {
    private final BValueCallback<T> mCallback;

    ValueCallbackOrigImpl(BValueCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        mCallback.onReceiveValue(value);
    }
}
