/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.JsPromptResult;

import com.baidu.webkit.sdk.BJsPromptResult;

/** A platform JsPromptResult as a BJsPromptResult. */
class JsPromptResultOrig extends BJsPromptResult {
    private final JsPromptResult mResult;

    JsPromptResultOrig(JsPromptResult result) {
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

    @Override
    public void confirm(String result) {
        mResult.confirm(result);
    }
}
