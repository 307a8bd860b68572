/*
 * Drives the task manager from stored state. The test writes a JSON array of tasks into the
 * "alarm_task" preferences and builds a fresh manager. It then calls rescheduleAll and checks four
 * things: the shared counting task's run count, the manager's in-memory lookups, what was written
 * back to the preferences, and what the Robolectric alarm and job shadows hold. The manager
 * singleton and the counter are both static, so they are reset before and after every test.
 */
package com.baidu.alarmtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Rescheduling at start-up: a due task runs at once, an expired one or one whose class is gone
 * is dropped unrun, and a future one is armed as an alarm and as a job for its start time.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTaskManagerTest {

    /**
     * Runs both as setup and as teardown, so neither a leftover singleton nor a leftover run count
     * from this test or the receiver's test carries into the next test.
     */
    @Before
    @After
    public void forgetLoadedTasks() throws Exception {
        // The manager loads the stored tasks once per process; the receiver's test loads its own.
        Field f = AlarmTaskManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Nulling the static field by reflection makes the next getInstance build a new manager,
        // which reads the preferences afresh.
        f.set(null, null);
        AlarmManagerReceiverTest.CountingTask.runs = 0;
    }

    /**
     * Builds one stored task entry that names the counting task class; start and expire are epoch
     * milliseconds compared against the current time.
     */
    private static JSONObject task(int id, long start, long expire) throws Exception {
        JSONObject task = new JSONObject();
        task.put("id", id);
        task.put("className", AlarmManagerReceiverTest.CountingTask.class.getName());
        task.put("startTime", start);
        task.put("expireTime", expire);
        return task;
    }

    @Test
    public void rescheduleRunsDueDropsExpiredArmsFuture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Four cases relative to now. Task 1 started a minute ago and expires in a minute, so it
        // is due. Task 2's window ended a minute ago, so it has expired. Task 3 starts in a
        // minute, so it lies in the future. Task 4 names a class that can't be loaded and carries
        // no times at all.
        JSONArray stored = new JSONArray().put(task(1, now - 60000, now + 60000))
                .put(task(2, now - 120000, now - 60000)).put(task(3, now + 60000, now + 120000))
                .put(new JSONObject().put("id", 4).put("className", "no.such.Task"));
        // commit rather than apply, so the data is written before the manager is created and loads
        // it.
        context.getSharedPreferences("alarm_task", Context.MODE_PRIVATE).edit()
                .putString("alarm_task_data", stored.toString()).commit();

        AlarmTaskManager manager = AlarmTaskManager.getInstance(context);
        manager.rescheduleAll();

        // Only task 1 ran; tasks 2 and 4 were dropped without running.
        assertEquals(1, AlarmManagerReceiverTest.CountingTask.runs);
        assertNull(manager.findTask(1));
        assertNull(manager.findTask(2));
        assertNotNull(manager.findTask(3));
        // The rewritten store keeps only task 3, so run and dropped tasks are removed from
        // persistence as well as from memory.
        JSONArray left = new JSONArray(context.getSharedPreferences("alarm_task", Context.MODE_PRIVATE)
                .getString("alarm_task_data", null));
        assertEquals(1, left.length());
        assertEquals(3, left.getJSONObject(0).getInt("id"));
        assertNull(manager.findTask(4));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The next alarm fires at task 3's start, now + 60000, and the pending job is looked up
        // under the task's id, 3.
        assertEquals(now + 60000, Shadows.shadowOf(am).getNextScheduledAlarm().triggerAtTime);
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(3);
        assertNotNull(job);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
    }
}
