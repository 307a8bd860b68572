/*
 * Local InvokeListener backed by one entry of a received binder list. onExecute fetches the entry
 * by index on each call, and returns "" when that entry is null or the remote call throws
 * RemoteException.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.InvokeListener;

import java.util.List;

/**
 * 代理远程的接口调用
 */
final class RemoteListenerProxy implements InvokeListener {

    final int index;

    final List list;

    RemoteListenerProxy(final List list, final int index) {
        this.list = list;
        this.index = index;
    }

    @Override
    public String onExecute(final String command) {
        try {
            final IInvokeListener listener = (IInvokeListener)this.list.get(index);
            return listener != null ? listener.execute(command) : "";
        } catch (RemoteException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
