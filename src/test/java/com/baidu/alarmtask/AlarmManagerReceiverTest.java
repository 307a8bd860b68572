package com.baidu.alarmtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.alarmtask.bean.BaseAlarmTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A stored task runs once when its alarm broadcast arrives, and is then dropped from the store. */
@RunWith(RobolectricTestRunner.class)
public class AlarmManagerReceiverTest {

    /** Counts its runs; made again by reflection from the stored class name. */
    public static class CountingTask extends BaseAlarmTask {
        static int runs;

        @Override
        public void run(Context context) {
            runs++;
        }
    }

    @Test
    public void alarmBroadcastRunsTaskOnceAndRemovesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject task = new JSONObject();
        task.put("id", 7);
        task.put("className", CountingTask.class.getName());
        task.put("startTime", System.currentTimeMillis() + 60000);
        task.put("expireTime", System.currentTimeMillis() + 120000);
        context.getSharedPreferences("alarm_task", Context.MODE_PRIVATE).edit()
                .putString("alarm_task_data", new JSONArray().put(task).toString()).commit();

        Intent alarm = new Intent("ACTION_ALARM_TASK").setPackage(context.getPackageName());
        alarm.putExtra("task_id", 7);
        context.sendBroadcast(alarm);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        context.sendBroadcast(alarm);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, CountingTask.runs);
        assertNull(AlarmTaskManager.getInstance(context).findTask(7));
        assertNull(context.getSharedPreferences("alarm_task", Context.MODE_PRIVATE)
                .getString("alarm_task_data", null));
    }
}
