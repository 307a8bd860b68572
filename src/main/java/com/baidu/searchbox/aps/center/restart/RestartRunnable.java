/*
 * Does the restart on the main thread. It starts the optional host Intent, schedules
 * PluginRestartInstallActivity with an AlarmManager alarm after the delay, and then kills its own
 * process so that the alarm starts a fresh one.
 */
package com.baidu.searchbox.aps.center.restart;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.PluginRestartInstallActivity;

/**
 * 宿主App重启的Runnable。
 *
 */
final class RestartRunnable implements Runnable {
    final Intent launchIntent;
    final long delayMillis;

    RestartRunnable(Intent launchIntent, long delayMillis) {
        this.launchIntent = launchIntent;
        this.delayMillis = delayMillis;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        if (launchIntent != null) {
            CommonUtils.startActivitySafely(PluginManager.getAppContext(), launchIntent);
        }

        Intent intent = new Intent(PluginManager.getAppContext(), PluginRestartInstallActivity.class);
        // The alarm fires with no Activity context, so the new-task flag is needed to start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) PluginManager.getAppContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent restartIntent = PendingIntent.getActivity(PluginManager.getAppContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An RTC alarm uses wall-clock time and does not wake the device; the PendingIntent is
        // held by the system, so it still fires after this process dies.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restartIntent);
        // This must follow mgr.set; killing the process first would leave no alarm to bring the
        // app back.
        Process.killProcess(Process.myPid());
    }
}
