/*
 * Restarts or closes the app when run: it first flushes pending statistics, then either schedules
 * an alarm that relaunches an activity after a delay or clears the activity stack, and finally may
 * kill its own process. The constructor flags fix the whole behavior.
 */
package com.baidu.searchbox.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.plugins.BasePlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;

final class RestartTask implements Runnable {
    final Context context;
    final boolean useAlarm;
    final boolean toMainActivity;
    final boolean firstInZeus;
    final long    delayMillis;
    final boolean killProcess;

    RestartTask(Context context, boolean useAlarm, boolean toMainActivity, boolean firstInZeus, long delayMillis, boolean killProcess) {
        this.context = context;
        this.useAlarm = useAlarm;
        this.toMainActivity = toMainActivity;
        this.firstInZeus = firstInZeus;
        this.delayMillis = delayMillis;
        this.killProcess = killProcess;
    }

    @Override
    public void run() {
        // Done first because the process may be killed at the end of run.
        StatisticsHelper.getInstance(context)
                .flush();
        if (useAlarm) {
            AlarmManager mgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent restartIntent;
            if (toMainActivity) {
                restartIntent = new Intent(context, MainActivity.class);
            } else {
                // Relaunches the context's own class, which resolves to an activity only when the
                // context is one.
                restartIntent = new Intent(context, context.getClass());
            }
            if (firstInZeus) {
                restartIntent.putExtra("first_in_zeus", true);
            }
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching pending
            // intent, so repeated restarts leave a single launch target.
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    restartIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // RTC uses wall-clock time and does not wake the device; with delayMillis 500 the
            // launch fires about half a second from now.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis()
                    + delayMillis, intent);
            if (toMainActivity) {
                BaseActivity.clearTask();
            }
        } else {
            BaseActivity.clearTask();
        }
        if (killProcess) {
            if (BasePlugin.DEBUG) {
                Log.d("SilentDownload", "killProcess ---------");
            }

            RestartHelper.beforeKillProcess(context);
            // Nothing after this call runs, since the process kills itself.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
