/*
 * Binder endpoint that PluginService.onBind returns to serve requests from the other process.
 * invokeWithCallbacks starts a two-stage load. First ContextCallback receives the plugin's
 * application context, then a ClassLoaderCallback from createLoaderCallback runs the plugin entry
 * point by reflection and reports through InvokeResultCallback. The other methods forward to the
 * registered ProcessCallback, TargetActivatorProxy, PluginActivityResumeManager or
 * PluginDispatcher. Three of them are meant for the main process and, in debug builds, throw when
 * reached in another one.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.content.Context;
import android.util.Log;

import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.megapp.api.INewGetContextCallBack;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.dispatch.PluginActivityResumeManager;
import com.baidu.searchbox.aps.invoker.statistic.PluginDispatcher;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 接收调用的接口
 *
 */
class PluginInvokerImpl extends IPluginInvoker.Stub {
    /**
     * Owning service, used as the context for loading and for result dispatch by the callbacks.
     */
    final PluginService service;

    PluginInvokerImpl(PluginService service) {
        this.service = service;
    }

    /**
     * Called by ContextCallback; cache becomes the new callback's asyncFlag and extraParams its
     * invokeArgs.
     */
    INewGetClassLoaderCallback createLoaderCallback(final Context context, final String targetPackage,
                                                    final String packageName,
                                                    final String methodName, final String extraName,
                                                    final boolean cache,
                                                    final InvokeResultCallback callback,
                                                    final List<IInvokeListener> listenerList,
                                                    final int requestCode, final Object[] extraParams) {
        return new ClassLoaderCallback(this, callback, packageName, extraParams, methodName,
                targetPackage, requestCode, cache, context, extraName, listenerList);
    }

    @Override
    public void loadPlugin(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginService", "PluginInvokerInterface.Stub onActivityReumed " + packageName);
        }
        // The resume is recorded only in the main process; elsewhere the call does nothing beyond
        // debug logging.
        if (PluginInvoker.isMainProcess()) {
            PluginActivityResumeManager.getInstance().onActivityResumed(packageName);
        }
    }

    @Override
    public int getState() {
        // Relies on a registered process callback and returns its count of live activities in the
        // host.
        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        return processCallback.getLiveActivityNumInHost();
    }

    @Override
    public void release() {
        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        processCallback.clearActivityTaskInHost();
    }

    @Override
    public int invoke(String packageName, int hashKey, Object[] extraParams) {
        // Debug builds fail fast when this runs outside the main process; release builds go
        // straight on to the pre-load check.
        if (BaseConfiger.isDebug() && !PluginInvoker.isMainProcess()) {
            throw new RuntimeException("Can't be called in Megapp process!");
        }
        return TargetActivatorProxy.checkAndHandleBeforeLoad(service, packageName, hashKey, extraParams);
    }

    @Override
    public int invokeWithCallbacks(String packageName, String className, String methodName,
                                   String targetPackage, boolean cache,
                                   InvokeResultCallback callback,
                                   List<IInvokeListener> listenerList,
                                   ILoadContextCallback ctxCallback,
                                   int hashKey, Object[] extraParams) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginService", "PluginInvokerInterface.Stub invokeMethod: packageName="
                    + packageName + ", methodName=" + className);
        }
        // Arguments shift here: className is stored as the callback's methodName, methodName as
        // its extraName, and hashKey becomes requestCode.
        final INewGetContextCallBack callback1 = new ContextCallback(this,
                ctxCallback, callback, packageName, extraParams,
                className, targetPackage, hashKey, cache, methodName, listenerList);
        // Returns the immediate status of the context request; the invoke result itself arrives
        // later through callback.
        return TargetActivatorProxy.loadAndGetApplicationContext(
                service, packageName, callback1, hashKey, extraParams, false);
    }

    @Override
    public void invokeWithListener(int hashKey, String methodName,
                                   Class<?>[] paramsType, Object[] realParams,
                                   String host, IHostInvokeCallback listener) {
        if (BaseConfiger.isDebug() && !PluginInvoker.isMainProcess()) {
            throw new RuntimeException("Can't be called in Megapp process!");
        }
        // Checked reflection and plugin errors are collected so they can be rethrown unchecked,
        // since this method declares no exceptions.
        Exception exception = null;
        String msg = null;
        try {
            PluginInvoker.invokeHostInMainProcess(
                    hashKey, methodName, paramsType, realParams,
                    host, ProcessUtils.toHostCallback(listener));
        } catch (IllegalArgumentException e) {
            exception = e;
            msg = e.getLocalizedMessage();
        } catch (NoSuchMethodException e) {
            exception = e;
            msg = e.getLocalizedMessage();
        } catch (IllegalAccessException e) {
            exception = e;
            msg = e.getLocalizedMessage();
        } catch (InvocationTargetException e) {
            exception = e;
            msg = e.getLocalizedMessage();
        } catch (PluginInvokeException e) {
            exception = e;
            msg = e.getLocalizedMessage();
        }
        // The original exception is kept as the cause, and its localized message becomes the new
        // message.
        if (exception != null) {
            throw new RuntimeException(msg, exception);
        }
    }

    @Override
    public void notifyInvoke(int type, String remoteHost, String targetPackage,
                             String methodName, int hashKey, Object[] extraParams, boolean cache) {
        // Same main-process guard as invoke.
        if (BaseConfiger.isDebug() && !PluginInvoker.isMainProcess()) {
            throw new RuntimeException("Can't be called in Megapp process!");
        }
        // Replays the notified call in this process, using the application context from
        // PluginInvoker.
        PluginDispatcher.invokeLocal(PluginInvoker.getAppContext(),
                type, remoteHost, targetPackage, methodName, hashKey, extraParams, cache);
    }
}
