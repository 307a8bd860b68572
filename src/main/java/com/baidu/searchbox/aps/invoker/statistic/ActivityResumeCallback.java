/*
 * Carries an activity name and, when run as a process bind callback, asks the host service from
 * PluginProcessManager to load it; with no service the load call is skipped, and a RemoteException
 * is printed only in debug builds.
 */
package com.baidu.searchbox.aps.invoker.statistic;

import android.os.RemoteException;
import android.util.Log;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.invoker.process.IPluginInvoker;
import com.baidu.searchbox.aps.invoker.process.PluginProcessManager;

public final class ActivityResumeCallback implements PluginProcessManager.BindCallback {
            final String activityName;

            public ActivityResumeCallback(String activityName) {
                this.activityName = activityName;
            }

            @Override
            public void execute() {
                try {
                    IPluginInvoker iPluginInvoker = PluginProcessManager.getInstance(PluginManager.getAppContext()).getHostService();
                    if (iPluginInvoker != null) {
                        iPluginInvoker.loadPlugin(activityName);
                    }
                    // The debug log is written even when no host service was returned.
                    if (BaseConfiger.isDebug()) {
                        Log.d("PluginSpeedStatistic", "onActivityResumedInMegProcess real call onActivityResumed");
                    }
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
