/*
 * Receives invoke results over binder and passes the error code and string result to the wrapped
 * InvokeCallback; it does nothing when that callback is null.
 */
package com.baidu.searchbox.aps.invoker.process;

import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * 包装InvokeCallback用于支持跨进程
 */
final class InvokeCallbackStub extends InvokeResultCallback.Stub {

    final InvokeCallback callback;

    InvokeCallbackStub(final InvokeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInvokeResult(int errcode, String result) {
        if (callback != null) {
            callback.onResult(errcode, result);
        }
    }
}
