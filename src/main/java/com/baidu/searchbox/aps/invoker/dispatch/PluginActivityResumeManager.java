package com.baidu.searchbox.aps.invoker.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;
import com.baidu.searchbox.aps.invoker.process.ButtonTouchListener;
import com.baidu.searchbox.aps.invoker.process.PluginProcessManager;
import com.baidu.searchbox.aps.invoker.statistic.ActivityResumeCallback;

/**
 * Carries "a page of this plugin was shown" to the host's process, where the plugin is then
 * counted as open (so that it is not replaced while it runs).
 */
public final class PluginActivityResumeManager {

    private static PluginActivityResumeManager instance;

    private PluginActivityResumeManager() {
    }

    public static synchronized PluginActivityResumeManager getInstance() {
        if (instance == null) {
            instance = new PluginActivityResumeManager();
        }
        return instance;
    }

    /** In the host's process: the plugin's page was shown. */
    public void onActivityResumed(String packageName) {
        Context context = PluginManager.getAppContext();
        if (!TextUtils.isEmpty(packageName) && context != null) {
            PluginInvokeManager.getInstance(context).recordOpen(packageName);
        }
    }

    /** In the plugin's process: passes the notice on to the host's process. */
    public static void notifyActivityResumed(String packageName) {
        if (TextUtils.isEmpty(packageName) || PluginManager.getAppContext() == null) {
            return;
        }
        ActivityResumeCallback callback = new ActivityResumeCallback(packageName);
        if (ButtonTouchListener.bindOrEnqueue(callback)) {
            callback.execute();
        }
    }
}
