/*
 * Keeps a persisted list of one-shot alarm tasks, schedules each one with AlarmManager and, from
 * API 21, also with JobScheduler, and runs a task when either fires. The list lives in
 * SharedPreferences as a JSON array read once at construction and rewritten after removals.
 * Whichever component fires first calls trigger, which runs the task, tells listeners and removes
 * it, cancelling the other pending trigger; a later call finds no task and does nothing. Each step
 * is logged by appending to a text file in the app's external files directory.
 */
package com.baidu.alarmtask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.baidu.alarmtask.bean.BaseAlarmTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AlarmTaskManager {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile AlarmTaskManager instance;

    private static final String TAG = AlarmTaskManager.class.getSimpleName();

    private Context mContext;

    /**
     * Never null, since the parser always returns a list; it also serves as the lock for list
     * changes.
     */
    private final List<BaseAlarmTask> tasks;

    private SharedPreferences prefs;

    private List<TaskListener> mListeners = new ArrayList<TaskListener>();

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static AlarmTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmTaskManager.class) {
                if (instance == null) {
                    instance = new AlarmTaskManager(context);
                }
            }
        }
        return instance;
    }


    private AlarmTaskManager(Context context) {
        // The application context is kept so the long-lived singleton doesn't hold an activity or
        // service.
        mContext = context.getApplicationContext();
        prefs = mContext.getSharedPreferences("alarm_task", Context.MODE_PRIVATE);
        tasks = loadTasks();
        if (AlarmConfig.DEBUG) {
            if (tasks != null) {
                Log.e(TAG, "mList size " + tasks.size());
            } else {
                Log.e(TAG, "mList is null");
            }
        }
    }

    /**
     * Cancels all alarms, runs or reschedules pending tasks and drops expired ones.
     */
    public void rescheduleAll() {
        synchronized (tasks) {
            // Every stored alarm and job is cancelled first, so each surviving task ends up
            // scheduled once.
            cancelAll();
            boolean deleteList = false;
            // A copy, because running a due task removes it from the list.
            Iterator<BaseAlarmTask> it = new ArrayList<BaseAlarmTask>(tasks).iterator();
            while (it.hasNext()) {
                BaseAlarmTask task = it.next();
                if (task != null && !task.isExpire()) {
                    if (task.canExecuteNow()) {
                        execute(task, "canExecuteNow");
                    } else {
                        schedule(task);
                    }
                } else {
                    // Null and expired tasks are dropped and listeners told; the list is saved
                    // once at the end, only if something was dropped.
                    tasks.remove(task);
                    if (task != null) {
                        writeLog("任务" + task.getId() + "已经删除");
                        for (TaskListener listener : mListeners) {
                            listener.onTaskRemoved(task);
                        }
                    }
                    deleteList = true;
                }
            }
            if (deleteList) {
                saveTasks();
            }
        }
    }


    private List<BaseAlarmTask> loadTasks() {
        // Same key that saveTasks writes; null when nothing was saved, which the parser turns into
        // an empty list.
        String json = prefs.getString("alarm_task_data", null);
        if (AlarmConfig.DEBUG && json != null) {
            Log.e(TAG, "loadData length=" + json.length());
        }
        return JsonUtil.parseArray(json);
    }

    private void saveTasks() {
        String json = null;
        // An empty list, or one whose tasks all fail to serialize, is stored as null, so the next
        // load gives an empty list.
        if (tasks.size() > 0) {
            JSONArray array = JsonUtil.toJSONArray(tasks);
            if (array != null && array.length() > 0) {
                json = array.toString();
            }
            prefs.edit().putString("alarm_task_data", json).apply();
        } else {
            prefs.edit().putString("alarm_task_data", null).apply();
        }
    }

    public BaseAlarmTask findTask(int id) {
        synchronized (tasks) {
            Iterator<BaseAlarmTask> it = tasks.iterator();
            while (it.hasNext()) {
                BaseAlarmTask task = it.next();
                if (task != null && task.getId() == id) {
                    return task;
                }
            }
        }
        return null;
    }

    private void schedule(BaseAlarmTask task) {
        if (task != null && !task.isExpire()) {
            // The request code and the job id are both the task id, so each task has its own alarm
            // and job and either can be cancelled by id.
            PendingIntent mPendingIntent = createPendingIntent(task.getId());
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP takes wall-clock milliseconds; API 23 and up use the variant that also
            // fires in Doze idle, and API 19 and up need setExact because plain set is inexact
            // there.
            if (Build.VERSION.SDK_INT >= 23) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, task.getStartTime(), mPendingIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                am.setExact(AlarmManager.RTC_WAKEUP, task.getStartTime(), mPendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, task.getStartTime(), mPendingIntent);
            }

            if (Build.VERSION.SDK_INT >= 21) {
                JobScheduler scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                JobInfo.Builder builder = new JobInfo.Builder(task.getId(),
                        new ComponentName(mContext.getPackageName(),
                                JobSchedulerService.class.getName()));
                // Delay in milliseconds until the start time, used as both minimum latency and
                // deadline so the job runs at that moment; setPersisted keeps it across reboots.
                long time = task.getStartTime() - System.currentTimeMillis();
                builder.setPersisted(true);
                builder.setOverrideDeadline(time);
                builder.setMinimumLatency(time);
                scheduler.schedule(builder.build());
            }
            writeLog("定时任务" + task.getId() + "已经启动，预计执行时间：" + formatTime(task.getStartTime()));
        }
    }

    private PendingIntent createPendingIntent(int id) {
        Intent mIntent = new Intent("ACTION_ALARM_TASK").setPackage(mContext.getPackageName());
        mIntent.putExtra("task_id", id);
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, id, mIntent, PendingIntent.FLAG_IMMUTABLE);
        return mPendingIntent;
    }

    public void trigger(int id, String from) {
        // Holding both locks keeps the task from being removed between lookup and execution.
        synchronized (tasks) {
            synchronized (this) {
                BaseAlarmTask task = findTask(id);
                if (task != null) {
                    execute(task, from);
                }
            }
        }
    }

    /**
     * Runs the task and then removes it, so each task runs once; the logged delay is in whole
     * seconds, e.g. start at 1,000,000 ms and run at 1,005,000 ms logs 5.
     */
    public synchronized void execute(BaseAlarmTask task, String from) {
        if (task != null) {
            task.run(mContext);
            writeLog("定时任务" + task.getId() + "已经执行!偏离" + (System.currentTimeMillis() - task.getStartTime()) / 1000 + "秒;使用组件：" + from);
            for (TaskListener listener : mListeners) {
                listener.onTaskExecuted(task);
            }
            removeTask(task.getId());
        }
    }


    /**
     * Listeners hear of the removal before the alarm is cancelled and the task leaves the list.
     */
    public void removeTask(int id) {
        BaseAlarmTask task = findTask(id);
        if (task != null) {
            writeLog("定时任务" + task.getId() + "已经删除");
            for (TaskListener listener : mListeners) {
                listener.onTaskRemoved(task);
            }
        }
        // Must come before removeFromList: cancelAlarm only cancels when findTask still finds the
        // task.
        cancelAlarm(id);
        removeFromList(id);
    }

    private void cancelAlarm(int id) {
        BaseAlarmTask task = findTask(id);
        if (task != null) {
            // Rebuilds an intent with the same action, package and request code as
            // createPendingIntent, so the system matches and cancels the alarm already set.
            Intent intent = new Intent("ACTION_ALARM_TASK").setPackage(mContext.getPackageName());
            intent.putExtra("task_id", id);
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(mPendingIntent);
            if (Build.VERSION.SDK_INT >= 21) {
                JobScheduler scheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                scheduler.cancel(id);
            }
        }
    }

    /**
     * Called under the list lock by rescheduleAll; the ids come from stored tasks only.
     */
    private void cancelAll() {
        Iterator<BaseAlarmTask> it = tasks.iterator();
        while (it.hasNext()) {
            BaseAlarmTask task = it.next();
            if (task != null) {
                cancelAlarm(task.getId());
            }
        }
    }

    private void removeFromList(int id) {
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).getId() == id) {
                    tasks.remove(i);
                    break;
                }
            }
            saveTasks();
        }
    }

    private String formatTime(long time) {
        // Formats epoch milliseconds in the default time zone and locale.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(time)) + "";
    }


    private synchronized void writeLog(String content) {
        // Each entry is preceded by a blank line and the bracketed time; the file is opened in
        // append mode and errors are only printed.
        content = "\n\n【" + formatTime(System.currentTimeMillis()) + "】" + content;
        File f = new File(mContext.getExternalFilesDir(null), "alarm_task_log.txt");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f, true);
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callbacks fired for each removal and execution; a task that runs gets onTaskExecuted and
     * then onTaskRemoved.
     */
    public interface TaskListener {
        void onTaskRemoved(BaseAlarmTask task);

        void onTaskExecuted(BaseAlarmTask task);
    }


}
