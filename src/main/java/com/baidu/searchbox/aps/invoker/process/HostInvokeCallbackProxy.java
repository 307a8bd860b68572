/*
 * Adapts a remote IHostInvokeCallback binder to the local HostInvokeCallback interface. onResult
 * serializes the result through the process-wide ProcessCallback and forwards it together with its
 * runtime class, so the receiving HostInvokeCallbackStub can deserialize it.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

/**
 * 代理远程的回调
 */
final class HostInvokeCallbackProxy implements HostInvokeCallback {

    /**
     * The remote end that receives every dispatched result; it is set once, in the constructor.
     */
    final IHostInvokeCallback callback;

    HostInvokeCallbackProxy(final IHostInvokeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(final int errcode, final Object result) {
        try {
            if (result == null) {
                callback.dispatchResult(errcode, Object.class, null);
            } else {
                // With no registered ProcessCallback the result cannot be made parcelable, so null
                // is sent with Object.class instead of the raw object.
                final ProcessCallback callback = PluginInvoker.getProcessCallback();
                if (callback != null) {
                    final Object info = callback.serializeObject(result);
                    if (info != null) {
                        this.callback.dispatchResult(errcode, info.getClass(), info);
                    } else {
                        this.callback.dispatchResult(errcode, Object.class, null);
                    }
                } else {
                    this.callback.dispatchResult(errcode, Object.class, null);
                }
            }
        } catch (RemoteException e) {
            // If the binder call fails, the result is dropped; the stack trace is printed only in
            // debug builds.
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
    }

}
