/*
 * Binder receiver that forwards a remote dispatchCallback to the wrapped LoadContextCallback's
 * onCallback, and ignores the call when no callback was supplied.
 */
package com.baidu.searchbox.aps.invoker.process;

import com.baidu.searchbox.plugin.api.PluginInvoker;

/**
 * 包装LoadContextCallback用于支持跨进程
 */
final class LoadContextCallbackStub extends ILoadContextCallback.Stub {

    final PluginInvoker.LoadContextCallback callback;

    LoadContextCallbackStub(final PluginInvoker.LoadContextCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dispatchCallback() {
        if (callback != null) {
            callback.onCallback();
        }
    }
}
