/*
 * Receives the class loader result for a plugin call and, on success, runs the plugin's own entry
 * point by reflection. PluginInvokerImpl.createLoaderCallback builds it, and ContextCallback hands
 * it to TargetActivatorProxy.loadAndGetClassLoader once the plugin's application context is ready.
 * Each outcome is reported to the caller's InvokeResultCallback, when one is given, and then to
 * PluginDispatcher.handleInvokeResult with the stored call details.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.content.Context;
import android.os.RemoteException;

import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.statistic.PluginDispatcher;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

class ClassLoaderCallback implements INewGetClassLoaderCallback {
    final String pluginPackage;
    final Object[] invokeArgs;
    final InvokeResultCallback invokeCallback;
    final String methodName;
    final String targetPackage;
    final int requestCode;
    final boolean asyncFlag;
    final Context context;
    final String extraName;
    final List listenerList;
    /**
     * Owner whose service is needed for load-error handling and result dispatch.
     */
    final PluginInvokerImpl outerCallbackHolder;

    ClassLoaderCallback(final PluginInvokerImpl outerCallbackHolder, final InvokeResultCallback invokeCallback, final String pluginPackage,
                        final Object[] invokeArgs,
                        final String methodName, final String targetPackage,
                        final int requestCode, final boolean asyncFlag, final Context context,
                        final String extraName, final List listenerList) {
        this.outerCallbackHolder = outerCallbackHolder;
        this.invokeCallback = invokeCallback;
        this.pluginPackage = pluginPackage;
        this.invokeArgs = invokeArgs;
        this.methodName = methodName;
        this.targetPackage = targetPackage;
        this.requestCode = requestCode;
        this.asyncFlag = asyncFlag;
        this.context = context;
        this.extraName = extraName;
        this.listenerList = listenerList;
    }

    @Override
    public void onGetClassLoaderCallback(int result, ClassLoader loader) {
        // Set only after the reflective call returns, so any caught failure leaves it false.
        boolean hasInvoked = false;
        // A non-zero result means no loader was obtained; the caller is told -3 with an empty
        // message.
        if (result != 0) {
            if (invokeCallback != null) {
                try {
                    invokeCallback.onInvokeResult(-3, "");
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }

            // Fixed code used outside the main process; in the main process the load-error handler
            // chooses the code sent to the dispatcher.
            int retCode = -1000000;
            if (PluginInvoker.isMainProcess()) {
                retCode = TargetActivatorProxy.handleLoadError(outerCallbackHolder.service, pluginPackage, invokeArgs);
            }

            PluginDispatcher.handleInvokeResult(outerCallbackHolder.service, retCode, pluginPackage, methodName, targetPackage,
                    requestCode, invokeArgs, asyncFlag);


        } else {
            try {

                // The entry class is found by convention: a plugin package p must contain
                // p.PluginInvoker with a no-argument constructor.
                final Class<?> clz = loader.loadClass(pluginPackage
                        + ".PluginInvoker");
                Object obj = clz.newInstance();
                // The declared invoke method must take exactly these six parameter types in this
                // order, or NoSuchMethodException is caught below.
                Method method = clz.getDeclaredMethod(
                        "invoke",
                        Context.class, String.class, String.class,
                        String.class, InvokeCallback.class,
                        InvokeListener[].class);
                // ProcessUtils converts the Binder callback and the listener list into the plugin
                // API's types before the call.
                method.invoke(obj, context, pluginPackage, methodName, extraName,
                        ProcessUtils.toInvokeCallback(invokeCallback),
                        ProcessUtils.toInvokeListeners(listenerList));
                hasInvoked = true;
            } catch (ClassNotFoundException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalArgumentException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InvocationTargetException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (LinkageError e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }

            // Any failed reflective step is reported to the caller as -1 with an empty message.
            if (!hasInvoked && invokeCallback != null) {
                try {
                    invokeCallback.onInvokeResult(-1, "");
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }

            // On this branch the dispatcher is given the loader result 0, whatever hasInvoked is.
            PluginDispatcher.handleInvokeResult(outerCallbackHolder.service, 0, pluginPackage, methodName, targetPackage,
                    requestCode, invokeArgs, asyncFlag);
        }
    }
}
