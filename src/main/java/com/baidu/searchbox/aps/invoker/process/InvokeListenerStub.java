/*
 * Exposes one slot of a shared InvokeListener array over binder. execute reads the slot at call
 * time, so if the listener in the array is replaced later, the replacement is the one that runs.
 */
package com.baidu.searchbox.aps.invoker.process;

import com.baidu.searchbox.plugin.api.InvokeListener;

/**
 * 包装InvokeListener用于支持跨进程
 */
final class InvokeListenerStub extends IInvokeListener.Stub {

    final int index;

    final InvokeListener[] listeners;

    InvokeListenerStub(final InvokeListener[] listeners, int index) {
        this.listeners = listeners;
        this.index = index;
    }

    @Override
    public String execute(final String command) {
        final InvokeListener listener = listeners[index];
        // An empty slot answers with "" rather than null.
        return listener != null ? listener.onExecute(command) : "";
    }

}
