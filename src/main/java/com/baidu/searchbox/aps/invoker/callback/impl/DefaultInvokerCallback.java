/*
 * Supplies the two required InvokerCallback methods with fixed answers: host calls return null and
 * multi-process support is reported off.
 */
package com.baidu.searchbox.aps.invoker.callback.impl;

import com.baidu.searchbox.aps.invoker.callback.InvokerCallback;

public class DefaultInvokerCallback extends InvokerCallback {
    @Override
    public Object onInvokeHostInHost(int methodId, String methodName, Class<?>[] parameterTypes, Object[] parameters, String from) {
        return null;
    }

    @Override
    public boolean supportMultiProcess() {
        return false;
    }
}
