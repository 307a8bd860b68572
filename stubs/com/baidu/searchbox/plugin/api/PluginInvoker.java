package com.baidu.searchbox.plugin.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.PluginManager;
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
    private static ProcessCallback sProcessCallback;
    private static boolean sProcessCallbackResolved;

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
    public static synchronized ProcessCallback getProcessCallback() {
        if (!sProcessCallbackResolved) {
            sProcessCallbackResolved = true;
            Object callback = newFromMetaData(ProcessCallback.META_DATA_NAME);
            if (callback instanceof ProcessCallback) {
                sProcessCallback = (ProcessCallback) callback;
            }
        }
        return sProcessCallback;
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
            Object callback = newFromMetaData(InvokerCallback.META_DATA_NAME);
            if (callback instanceof InvokerCallback) {
                sInvokerCallback = (InvokerCallback) callback;
            } else {
                // Not kept, so that the app's callback is found once the app context is set.
                return new DefaultInvokerCallback();
            }
        }
        return sInvokerCallback;
    }

    /** Makes an instance of the class that the app's manifest names under the meta-data key. */
    private static Object newFromMetaData(String key) {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String className = metaData != null ? metaData.getString(key) : null;
            if (!TextUtils.isEmpty(className)) {
                return Class.forName(className).newInstance();
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            if (PluginManager.isDebug()) {
                Log.w(TAG, "no " + key, e);
            }
        }
        return null;
    }
}
