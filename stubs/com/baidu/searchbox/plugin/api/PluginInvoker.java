package com.baidu.searchbox.plugin.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.callback.CallbackController;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.constant.PluginConstants;
import com.baidu.searchbox.aps.invoker.callback.InvokerCallback;
import com.baidu.searchbox.aps.invoker.callback.impl.DefaultInvokerCallback;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for the plugin host's invoker facade. It loads no plugin packages: a plugin call goes
 * first to the app's own {@link InvokerCallback} (the class named by the manifest meta-data
 * {@link InvokerCallback#META_DATA_NAME}), and when the app does not handle it the call ends with
 * {@link PluginConstants#INVOKE_CODE_FAILED} because the plugin is not installed. A host call from
 * a plugin goes to the same InvokerCallback, and its return value to the HostInvokeCallback.
 */
public final class PluginInvoker {
    private static final String TAG = "PluginInvoker";

    private static InvokerCallback sInvokerCallback;

    private PluginInvoker() {
    }

    /** Told when the plugin's context has been loaded, or its loading ended. */
    public interface LoadContextCallback {
        void onCallback();
    }

    public static Context getAppContext() {
        return PluginManager.getAppContext();
    }

    /** Everything runs in the app's own process here. */
    public static boolean isMainProcess() {
        return true;
    }

    /** Whether the app's InvokerCallback lets plugins run in a process of their own. */
    public static boolean supportMultiProcess() {
        return getInvokerCallback().supportMultiProcess();
    }

    /** The app's ProcessCallback named in the manifest, or null when it names none. */
    public static ProcessCallback getProcessCallback() {
        Context context = getAppContext();
        return context != null ? CallbackController.getInstance(context).getProcessCallback() : null;
    }

    /** Plugin activities would be followed here; no plugin activity runs in this host. */
    public static void initActivityLifeCallbacks() {
    }

    public static void invokePlugin(Context context, String packageName, String methodName, String from,
                                    String params, InvokeCallback callback, InvokeListener[] listeners) {
        invokePlugin(context, packageName, methodName, from, params, null, callback, listeners, 0, null);
    }

    /**
     * Calls a method of a plugin. The app's InvokerCallback may handle the call itself; otherwise
     * the plugin is not installed here, and the callback gets INVOKE_CODE_FAILED.
     */
    public static void invokePlugin(Context context, String packageName, String methodName, String from,
                                    String params, LoadContextCallback loadCallback, InvokeCallback callback,
                                    InvokeListener[] listeners, int flag, Object[] args) {
        Context ctx = context != null ? context : getAppContext();
        boolean handled = ctx != null && !TextUtils.isEmpty(packageName)
                && getInvokerCallback().onInvokePluginInHost(ctx, packageName, methodName, from);
        if (loadCallback != null) {
            loadCallback.onCallback();
        }
        if (handled) {
            if (callback != null) {
                callback.onResult(PluginConstants.INVOKE_CODE_SUCCESS, null);
            }
            return;
        }
        if (PluginManager.isDebug()) {
            Log.d(TAG, "plugin not installed: " + packageName + " " + methodName);
        }
        if (callback != null) {
            callback.onResult(PluginConstants.INVOKE_CODE_FAILED, "plugin not installed: " + packageName);
        }
    }

    /** Hands the result code of a plugin load to the caller's callback when the load failed. */
    public static void handleInvokePluginNativeCallback(int retCode, InvokeCallback callback) {
        if (retCode != PluginConstants.INVOKE_CODE_SUCCESS && callback != null) {
            callback.onResult(retCode, null);
        }
    }

    /**
     * Calls a host method for a plugin: managerId picks the host manager, and the app's
     * InvokerCallback checks and runs the method. The return value goes to the callback.
     */
    public static void invokeHost(int managerId, String methodName, Class<?>[] paramTypes, Object[] args,
                                  String from, HostInvokeCallback callback)
            throws IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, PluginInvokeException {
        invokeHostInMainProcess(managerId, methodName, paramTypes, args, from, callback);
    }

    public static void invokeHostInMainProcess(int managerId, String methodName, Class<?>[] paramTypes,
                                               Object[] args, String from, HostInvokeCallback callback)
            throws IllegalArgumentException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, PluginInvokeException {
        Object result = getInvokerCallback().onInvokeHostInHost(managerId, methodName, paramTypes, args, from);
        if (callback != null) {
            callback.onResult(PluginConstants.INVOKE_CODE_SUCCESS, result);
        }
    }

    private static synchronized InvokerCallback getInvokerCallback() {
        if (sInvokerCallback == null) {
            Context context = getAppContext();
            Object callback = context != null
                    ? CallbackController.newFromMetaData(context, InvokerCallback.META_DATA_NAME) : null;
            if (callback instanceof InvokerCallback) {
                sInvokerCallback = (InvokerCallback) callback;
            } else {
                // Not kept, so that the app's callback is found once the app context is set.
                return new DefaultInvokerCallback();
            }
        }
        return sInvokerCallback;
    }
}
