/*
 * Converts between the plugin API's local callback and listener types and their binder
 * counterparts, in both directions. It also offers helpers used while parceling calls: rebuilding
 * Class arrays, checking whether arguments can be serialized, and finding the current process
 * name. The toRemote methods wrap local objects in Stubs for sending, while the other converters
 * wrap received binders in proxies for local use.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.ArrayList;
import java.util.List;

/**
 * IPC工具类
 */
public final class ProcessUtils {

    /**
     * Null maps to null here. toRemoteCallback and toRemoteLoadContext instead always wrap,
     * leaving the null check to their stubs.
     */
    public static IHostInvokeCallback toRemoteInvokeCallback(final HostInvokeCallback callback) {
        return callback == null ? null : new HostInvokeCallbackStub(callback);
    }

    public static InvokeResultCallback toRemoteCallback(final InvokeCallback callback) {
        return new InvokeCallbackStub(callback);
    }

    public static ILoadContextCallback toRemoteLoadContext(
            final PluginInvoker.LoadContextCallback callback) {
        return new LoadContextCallbackStub(callback);
    }

    /**
     * Null maps to null; toInvokeCallback, by contrast, always wraps and relies on the proxy's own
     * null check.
     */
    public static HostInvokeCallback toHostCallback(final IHostInvokeCallback remote) {
        return remote == null ? null : new HostInvokeCallbackProxy(remote);
    }

    public static InvokeCallback toInvokeCallback(final InvokeResultCallback remote) {
        return new RemoteInvokeCallbackProxy(remote);
    }

    /**
     * Matches this process's pid against the running app processes and returns null when none
     * matches.
     */
    public static String getCurrentProcessName(final Context context) {
        final int pid = android.os.Process.myPid();
        final ActivityManager manager = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Always returns a list, which is empty when listeners is null. Each stub keeps the whole
     * array plus its index, so all the stubs share one array; for example, three listeners give
     * stubs for indexes 0, 1 and 2.
     */
    public static List<IInvokeListener> toRemoteListeners(final InvokeListener[] listeners) {
        final List<IInvokeListener> remotes = new ArrayList<>();
        if (listeners == null) {
            if (BaseConfiger.isDebug()) {
                Log.v("PluginUtility", "convertInvokeListener method, but the listeners is null.");
            }
        } else {
            final int length = listeners.length;
            for (int i = 0; i < length; i++) {
                remotes.add(new InvokeListenerStub(listeners, i));
            }
        }
        return remotes;
    }

    /**
     * A null list gives null. Each proxy keeps the list and its index and looks up its binder at
     * call time.
     */
    public static InvokeListener[] toInvokeListeners(final List<IInvokeListener> parcelable) {
        if (parcelable == null) {
            return null;
        }
        final int size = parcelable.size();
        InvokeListener[] listener = new InvokeListener[size];
        for (int i = 0; i < size; i++) {
            listener[i] = new RemoteListenerProxy(parcelable, i);
        }
        return listener;
    }

    /**
     * Returns null for null input. Entries that are not Class objects, including null entries,
     * become Object.class, so the result always has the input's length.
     */
    public static Class<?>[] toClassArray(final Object[] classes) {
        Class[] classTypes = null;
        if (classes != null) {
            classTypes = new Class[classes.length];
            for (int i = 0; i < classes.length; i++) {
                if (classes[i] instanceof Class) {
                    classTypes[i] = (Class)classes[i];
                } else {
                    classTypes[i] = Object.class;
                }
            }
        }
        return classTypes;
    }

    /**
     * Returns true for null or empty input. Otherwise it returns true only when every non-null
     * element passes isSerializable or isSerializableInHost; with no ProcessCallback, any non-null
     * element makes it false. For example, {null, null} gives true.
     */
    public static boolean isSerializableArray(final Object[] objects) {
        boolean serializable = false;
        if ((objects != null) && (objects.length != 0)) {
            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
            int length = objects.length;
            int index = 0;
            while (index < length) {
                Object object = objects[index];
                if ((object != null)
                        && ((processCallback == null)
                        || ((!processCallback.isSerializable(object))
                        && (!processCallback.isSerializableInHost(object))))) {
                    // serializable still holds false at this point.
                    return serializable;
                }
                index++;
            }
            serializable = true;
        } else {
            serializable = true;
        }

        return serializable;
    }

}
