/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.JsResult;

import com.baidu.webkit.sdk.BJsResult;

/** A platform JsResult as a BJsResult. */
class JsResultOrig extends BJsResult {
    private final JsResult mResult;

    JsResultOrig(JsResult result) {
        mResult = result;
    }

    @Override
    public void cancel() {
        mResult.cancel();
    }

    @Override
    public void confirm() {
        mResult.confirm();
    }
}
