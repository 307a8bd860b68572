/*
 * Receives the plugin application context requested by PluginInvokerImpl.invokeWithCallbacks and
 * moves the call on to fetching the plugin's class loader. It first signals the optional
 * ILoadContextCallback. It then either reports a load failure, or passes a ClassLoaderCallback
 * built through its owner to TargetActivatorProxy.loadAndGetClassLoader. Failures reach the
 * caller's InvokeResultCallback as -3 and also reach PluginDispatcher.handleInvokeResult.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.content.Context;
import android.os.RemoteException;

import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.megapp.api.INewGetContextCallBack;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.statistic.PluginDispatcher;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.List;

class ContextCallback implements INewGetContextCallBack {
    final ILoadContextCallback resultCallback;
    final InvokeResultCallback invokeCallback;
    final String pluginPackage;
    final Object[] invokeArgs;
    /**
     * Holds the caller's className, while extraName holds the caller's methodName, as
     * invokeWithCallbacks passes them.
     */
    final String methodName;
    final String targetPackage;
    final int requestCode;
    final boolean asyncFlag;
    final String extraName;
    final List listenerList;
    final PluginInvokerImpl outerCallbackHolder;

    ContextCallback(final PluginInvokerImpl outerCallbackHolder,
                    final ILoadContextCallback resultCallback,
                    final InvokeResultCallback invokeCallback,
                    final String pluginPackage,
                    final Object[] invokeArgs,
                    final String methodName, final String targetPackage,
                    final int requestCode, final boolean asyncFlag,
                    final String extraName, final List listenerList) {
        this.outerCallbackHolder = outerCallbackHolder;
        this.resultCallback = resultCallback;
        this.invokeCallback = invokeCallback;
        this.pluginPackage = pluginPackage;
        this.invokeArgs = invokeArgs;
        this.methodName = methodName;
        this.targetPackage = targetPackage;
        this.requestCode = requestCode;
        this.asyncFlag = asyncFlag;
        this.extraName = extraName;
        this.listenerList = listenerList;
    }

    @Override
    public void onGetTargetApplicationContext(int result, Context appContext) {
        // The context-load listener is notified before the result is examined, on success and on
        // failure alike.
        if (resultCallback != null) {
            try {
                resultCallback.dispatchCallback();
            } catch (RemoteException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        if (result != 0) {
            if (invokeCallback != null) {
                try {
                    invokeCallback.onInvokeResult(-3, "invokeMethod error when loadAndGetApplicationContext");
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }

            // Fixed code used outside the main process; in the main process the load-error handler
            // decides the code.
            int retCode = -1000000;
            if (PluginInvoker.isMainProcess()) {
                retCode = TargetActivatorProxy.handleLoadError(outerCallbackHolder.service, pluginPackage, invokeArgs);
            }

            PluginDispatcher.handleInvokeResult(outerCallbackHolder.service, retCode, pluginPackage, methodName, targetPackage,
                    requestCode, invokeArgs, asyncFlag);
        } else if (appContext != null) {
            // The next stage gets every stored call detail, with the plugin's application context
            // as the context for the reflective invoke.
            final INewGetClassLoaderCallback callback = outerCallbackHolder.createLoaderCallback(
                    appContext, targetPackage, pluginPackage, methodName, extraName, asyncFlag, invokeCallback, listenerList, requestCode, invokeArgs);
            // The return code always goes to handleInvokePluginNativeCallback; only a non-zero
            // code is also dispatched here, since a zero code leaves reporting to
            // ClassLoaderCallback.
            int retVal = TargetActivatorProxy.loadAndGetClassLoader(appContext, pluginPackage, callback,
                    requestCode, invokeArgs, false);
            PluginInvoker.handleInvokePluginNativeCallback(retVal, ProcessUtils.toInvokeCallback(invokeCallback));
            if (retVal != 0) {
                PluginDispatcher.handleInvokeResult(outerCallbackHolder.service, retVal, pluginPackage, methodName, targetPackage,
                        requestCode, invokeArgs, asyncFlag);
            }
        }
    }
}
