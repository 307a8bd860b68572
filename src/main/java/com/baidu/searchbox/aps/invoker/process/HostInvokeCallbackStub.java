/*
 * Binder-side receiver that turns a dispatched result back into a local object through
 * ProcessCallback.deserializeObject and hands it to the wrapped HostInvokeCallback.
 */
package com.baidu.searchbox.aps.invoker.process;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

/**
 * 包装HostInvokeCallback用于支持跨进程
 */
final class HostInvokeCallbackStub extends IHostInvokeCallback.Stub {

    final HostInvokeCallback callback;

    HostInvokeCallbackStub(final HostInvokeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dispatchResult(final int errcode, final Class<?> clazz, final Object result) {
        // The clazz argument is not used. A null result, or a missing ProcessCallback, reaches the
        // callback as null.
        if (result == null) {
            callback.onResult(errcode, null);
        } else {
            final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
            if (processCallback != null) {
                callback.onResult(errcode, processCallback.deserializeObject(result));
            } else {
                callback.onResult(errcode, null);
            }
        }
    }

}
