/*
 * Receives the broadcast an alarm sends and hands its task id to the manager, which runs and
 * removes the task if it is still stored.
 */
package com.baidu.alarmtask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("task_id")) {
            int taskId = intent.getIntExtra("task_id", -1);
            AlarmTaskManager.getInstance(context).trigger(taskId, "AlarmManager");
        }
    }
}
