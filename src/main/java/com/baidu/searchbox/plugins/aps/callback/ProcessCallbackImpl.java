/*
 * Host-side hooks that the plugin framework calls for cross-process work. Each pairing of a check
 * with a serialize or deserialize step delegates to PluginUtility, so the test and the conversion
 * come from one utility. Plugin activity lifecycle events go to BaseActivity's static helpers. In
 * the main process only, the app download receiver is registered on resume and unregistered on
 * pause. Restart hooks notify download and exit listeners and then restart through
 * RuntimeEnvUtils.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

import com.baidu.android.common.logging.Log;
import com.baidu.appsearch.lite.DownloadHelper;
import com.baidu.mobstat.StatService;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.plugin.process.PluginUtility;
import com.baidu.searchbox.plugins.utils.PluginHostExitNotifier;
import com.baidu.searchbox.util.RuntimeEnvUtils;

public class ProcessCallbackImpl extends ProcessCallback implements NoProGuard {

    private static final String TAG = "ProcessCallbackImpl";
    /**
     * AND with true leaves GLOBAL_DEBUG unchanged, so logging follows the global flag.
     */
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    @Override
    public boolean isSerializableInHost(Object o) {
        return PluginUtility.isSerializable(o);
    }

    @Override
    protected Object serializeObjectInHost(Object o) {
        return PluginUtility.serializeObject(o);
    }

    @Override
    public boolean isNotIBinderDeserializableInHost(Object o) {
        return PluginUtility.isSerializedJson(o);
    }

    @Override
    protected Object deserializeNotIBinderInHost(Object o) {
        return PluginUtility.deserializeJsonWrapper(o);
    }

    /**
     * Only binder interfaces that PluginUtility recognises as plugin listeners are reported as
     * deserializable; deserializeIBinderInHost below handles those.
     */
    @Override
    public boolean isIBinderDeserializableInHost(IInterface iInterface) {
        return PluginUtility.isPluginListener(iInterface);
    }

    @Override
    protected Object deserializeIBinderInHost(IInterface iInterface) {
        return PluginUtility.deserializeBinder(iInterface);
    }

    @Override
    public void onHandleCompatibleInHost(int manager, String api, Class<?>[] params,
        Object[] values, String pluginPkgname) {
        // Context arguments are replaced with null, except for managers 6 and 7
        if (manager != 6 &&
            manager != 7 &&
            values != null &&
            values.length > 0) {
            // The caller's array is changed in place, so the caller sees the nulls afterwards; for
            // example, values {ctx, "a"} with manager 3 become {null, "a"}.
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof Context) {
                    values[i] = null;
                }
            }
        }
    }

    @Override
    public void onRestartAppBefore(String packageName) {
        // Both notifications use the app context and run before any restart is triggered.
        DownloadHelper.onHostRestart(AppRuntime.getAppContext(), packageName);
        PluginHostExitNotifier.getInstance(AppRuntime.getAppContext()).notifyHostExit();
    }

    @Override
    public int getLiveActivityNumInHost() {
        return BaseActivity.getLiveActivityNum();
    }

    @Override
    public void clearActivityTaskInHost() {
        BaseActivity.clearTask();
    }

    @Override
    public boolean restartAppInHost(String pluginPackageName) {
        if (DEBUG) {
            Log.d(TAG, "restartAppInHost: pluginPackageName=" + pluginPackageName);
        }
        // Always reports success; the plugin package name is used only in the debug log.
        RuntimeEnvUtils.restartApp(AppRuntime.getAppContext(), true);
        return true;
    }

    @Override
    public void onPluginActivityStarted(Activity activity, boolean isMainProcess) {
        if (DEBUG) {
            Log.d(TAG, "onPluginActivityStarted: isMainProcess=" + isMainProcess);
        }
    }

    @Override
    public void onPluginActivityResumed(Activity activity, boolean isMainProcess) {
        if (DEBUG) {
            Log.d(TAG, "onPluginActivityResumed: isMainProcess=" + isMainProcess);
        }
        // The resume hook gets null as its second argument; the download receiver is registered
        // only for main-process activities, matching the unregister in onPluginActivityPaused.
        BaseActivity.onBaseResume(activity, null);
        if (isMainProcess) {
            BaseActivity.registerAppDownloadReceiver(activity);
        }
    }

    @Override
    public void onPluginActivityPaused(Activity activity, boolean isMainProcess) {
        if (DEBUG) {
            Log.d(TAG, "onPluginActivityPaused: isMainProcess=" + isMainProcess);
        }
        BaseActivity.onBasePause(activity);
        if (isMainProcess) {
            // Must stay paired with the register call on resume, under the same main-process
            // condition.
            BaseActivity.unregisterAppDownloadReceiver(activity);
        }
    }

    @Override
    public void onPluginActivityStopped(Activity activity, boolean isMainProcess) {
        if (DEBUG) {
            Log.d(TAG, "onPluginActivityStopped: isMainProcess=" + isMainProcess);
        }
        BaseActivity.onBaseStop(activity, null);
    }

    @Override
    public void onPluginActivityDestroyed(Activity activity, boolean isMainProcess) {
        if (DEBUG) {
            Log.d(TAG, "onPluginActivityDestroyed: isMainProcess=" + isMainProcess);
        }
        BaseActivity.onBaseDestory(activity);
    }

    @Override
    public void onPluginActivitySaveInstanceState(Activity activity, Bundle outState, boolean isMainProcess) {
        if (DEBUG) {
            Log.d(TAG, "onPluginActivitySaveInstanceState: isMainProcess=" + isMainProcess);
        }
    }

    @Override
    public void onPluginActivityCreated(Activity activity, Bundle savedInstanceState, boolean isMainProcess) {
        if (DEBUG) {
            Log.d(TAG, "onPluginActivityCreated: isMainProcess=" + isMainProcess);
        }
        BaseActivity.onBaseCreate(activity);
    }

    @Override
    protected Intent getRestartAppIntentInHost(String pluginPackageName) {
        // Null here; no host-specific restart intent is supplied.
        return null;
    }

    @Override
    public void onStartHandleExceptionInOtherProcess() {
        // Turns StatService on with the value 1 for the app context when exception handling starts
        // in another process.
        StatService.setOn(AppRuntime.getAppContext(), 1);
    }
}
