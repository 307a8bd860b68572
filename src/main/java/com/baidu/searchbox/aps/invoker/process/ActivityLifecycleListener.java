/*
 * Forwards each lifecycle event of a plugin activity to the ProcessCallback registered with
 * PluginInvoker, passing false as the last argument every time. PluginService installs one shared
 * instance through MAActivity, and only outside the main process. When the MegUtils speed-debug
 * switch is on, creation and resume log the time elapsed since MegUtils.sCallPluginSpeedTime.
 * Resume also prints a breakdown of the timing fields and then clears them. Outside the main
 * process, resume also passes the activity's target package to PluginActivityResumeManager.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.ma.MAActivity;
import com.baidu.megapp.util.MegUtils;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.invoker.dispatch.PluginActivityResumeManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;

class ActivityLifecycleListener implements MAActivity.ActivityLifecycleCallbacks {
    final PluginService service;

    ActivityLifecycleListener(final PluginService service) {
        this.service = service;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Debug-only timing of creation, measured from the recorded start of the plugin call.
        if (MegUtils.isCallPluginSpeedDebug()) {
            long curTime = System.currentTimeMillis();
            long time = curTime - MegUtils.sCallPluginSpeedTime;
            Log.d("CallPluginSpeed", "Activity onActivityCreated：" + time);
        }

        // The process callback may be unset, so every forwarding method checks for null and does
        // nothing without one.
        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        if (processCallback != null) {
            processCallback.onPluginActivityCreated(activity, savedInstanceState, false);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        if (processCallback != null) {
            processCallback.onPluginActivityDestroyed(activity, false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        if (processCallback != null) {
            processCallback.onPluginActivityPaused(activity, false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume is the end point of the measured launch, so the full timing report is printed
        // here.
        if (MegUtils.isCallPluginSpeedDebug()) {
            long curTime = System.currentTimeMillis();
            long time = curTime - MegUtils.sCallPluginSpeedTime;
            Log.d("CallPluginSpeed", "Activity onActivityResumed：" + time);

            // Main-screen load time is what remains of the total after subtracting the other three
            // measured phases; e.g. a total of 900 ms with env init 200, logic 150 and system 100
            // gives 450.
            MegUtils.sPluginLoadInitTime =
                    curTime - MegUtils.sCallPluginSpeedTime
                            - MegUtils.sPluginEnvInitTime
                            - MegUtils.sApsLogicTime
                            - MegUtils.sApsSystemTime;

            Log.d("CallPluginSpeed", "-------APS插件调起速度测试结果如下-------");
            Log.d("CallPluginSpeed", "总耗时（ms）：" + (curTime - MegUtils.sCallPluginSpeedTime));
            // Framework time is logic plus system and plugin time is env init plus the remainder
            // above, so the two always add up to the total.
            long apsTime = MegUtils.sApsLogicTime + MegUtils.sApsSystemTime;
            long apsInit = MegUtils.sPluginEnvInitTime + MegUtils.sPluginLoadInitTime;
            Log.d("CallPluginSpeed", "APS框架耗时：" + apsTime);
            Log.d("CallPluginSpeed", "APS插件耗时：" + apsInit);
            Log.d("CallPluginSpeed", "APS框架逻辑代码执行耗时：" + MegUtils.sApsLogicTime);
            Log.d("CallPluginSpeed", "APS框架系统代码执行耗时：" + MegUtils.sApsSystemTime);
            Log.d("CallPluginSpeed", "APS插件运行环境初始化耗时：" + MegUtils.sPluginEnvInitTime);
            Log.d("CallPluginSpeed", "APS插件主界面初始化耗时：" + MegUtils.sPluginLoadInitTime);
            // Framework share as a percentage: 250 of 900 ms gives about 27.8, leaving 72.2 for
            // the plugin; a zero total yields NaN or infinity from float division, not an
            // exception.
            float radpiaoshu = apsTime * 1.0f / (curTime - MegUtils.sCallPluginSpeedTime) * 100;

            Log.d("CallPluginSpeed", "测试结果分析，APS框架耗时占比：" + radpiaoshu + "%，插件内耗时占比：" + (100 - radpiaoshu) + "%");
            Log.d("CallPluginSpeed", "-------APS插件调起速度测试结果如上-------");
            MegUtils.clearSpeedData();
        }

        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        if (processCallback != null) {
            processCallback.onPluginActivityResumed(activity, false);
        }

        // In a plugin process the package comes from the launch intent extra; a null activity, a
        // null intent or an empty package skips the notification.
        if (!PluginInvoker.isMainProcess()) {
            if (activity != null) {
                final Intent intent = activity.getIntent();
                if (intent != null) {
                    final String plugin = intent.getStringExtra("megapp_extra_target_pacakgename");
                    if (!TextUtils.isEmpty(plugin)) {
                        PluginActivityResumeManager.notifyActivityResumed(plugin);
                    }
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        if (processCallback != null) {
            processCallback.onPluginActivitySaveInstanceState(activity, outState, false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        if (processCallback != null) {
            processCallback.onPluginActivityStarted(activity, false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        if (processCallback != null) {
            processCallback.onPluginActivityStopped(activity, false);
        }
    }
}
