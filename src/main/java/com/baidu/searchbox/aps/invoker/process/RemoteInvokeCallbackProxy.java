/*
 * Local InvokeCallback that forwards each result to a remote InvokeResultCallback binder. A null
 * remote makes onResult a no-op, and a failed binder call is swallowed, with its trace printed
 * only in debug builds.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * 代理远程的回调
 */
final class RemoteInvokeCallbackProxy implements InvokeCallback {

    final InvokeResultCallback callback;

    RemoteInvokeCallbackProxy(final InvokeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(final int errcode, final String result) {
        try {
            if (callback != null) {
                callback.onInvokeResult(errcode, result);
            }
        } catch (RemoteException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
    }

}
