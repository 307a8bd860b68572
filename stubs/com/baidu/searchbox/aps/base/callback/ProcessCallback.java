package com.baidu.searchbox.aps.base.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Stand-in for the plugin host's process callback: the host app extends it (named by the
 * manifest meta-data {@link #META_DATA_NAME}) to turn its own objects into forms that cross a
 * process and back, and to hear of plugin activities. The public helpers here apply those hooks.
 */
public abstract class ProcessCallback {
    /** The meta-data name whose value is the host's ProcessCallback class. */
    public static final String META_DATA_NAME = "aps.plugin.callback.process";

    public abstract boolean isSerializableInHost(Object o);

    protected abstract Object serializeObjectInHost(Object o);

    public abstract boolean isNotIBinderDeserializableInHost(Object o);

    protected abstract Object deserializeNotIBinderInHost(Object o);

    public abstract boolean isIBinderDeserializableInHost(IInterface iInterface);

    protected abstract Object deserializeIBinderInHost(IInterface iInterface);

    public void onHandleCompatibleInHost(int manager, String api, Class<?>[] params, Object[] values,
                                         String pluginPkgname) {
    }

    public void onRestartAppBefore(String packageName) {
    }

    public int getLiveActivityNumInHost() {
        return 0;
    }

    public void clearActivityTaskInHost() {
    }

    public boolean restartAppInHost(String pluginPackageName) {
        return false;
    }

    public void onPluginActivityCreated(Activity activity, Bundle savedInstanceState, boolean isMainProcess) {
    }

    public void onPluginActivityStarted(Activity activity, boolean isMainProcess) {
    }

    public void onPluginActivityResumed(Activity activity, boolean isMainProcess) {
    }

    public void onPluginActivityPaused(Activity activity, boolean isMainProcess) {
    }

    public void onPluginActivityStopped(Activity activity, boolean isMainProcess) {
    }

    public void onPluginActivityDestroyed(Activity activity, boolean isMainProcess) {
    }

    public void onPluginActivitySaveInstanceState(Activity activity, Bundle outState, boolean isMainProcess) {
    }

    protected Intent getRestartAppIntentInHost(String pluginPackageName) {
        return null;
    }

    /** The intent that restarts the host app, as the host gives it; null for the default. */
    public Intent getRestartAppIntent(String pluginPackageName) {
        return getRestartAppIntentInHost(pluginPackageName);
    }

    public void onStartHandleExceptionInOtherProcess() {
    }

    /** True when a Parcel can carry the object as it is. */
    public boolean isSerializable(Object o) {
        return o == null || o instanceof String || o instanceof Number || o instanceof Boolean
                || o instanceof Character || o instanceof Parcelable || o instanceof Serializable
                || o instanceof IBinder || o instanceof IInterface;
    }

    /** The form of the object that crosses a process: the host's own form where it has one. */
    public Object serializeObject(Object o) {
        if (o != null && isSerializableInHost(o)) {
            return serializeObjectInHost(o);
        }
        return o;
    }

    /** Turns an object that crossed a process back into the host's own type. */
    public Object deserializeObject(Object o) {
        if (o instanceof IInterface && isIBinderDeserializableInHost((IInterface) o)) {
            return deserializeIBinderInHost((IInterface) o);
        }
        if (o != null && isNotIBinderDeserializableInHost(o)) {
            return deserializeNotIBinderInHost(o);
        }
        return o;
    }

    public Object[] serializeObjectArray(Object[] objects) {
        if (objects == null) {
            return null;
        }
        Object[] result = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = serializeObject(objects[i]);
        }
        return result;
    }

    public Object[] deserializeObjectArray(Object[] objects) {
        if (objects == null) {
            return null;
        }
        Object[] result = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = deserializeObject(objects[i]);
        }
        return result;
    }
}
