/*
 * Keeps a shared list of named timed tasks and drives them with one repeating RTC alarm that
 * broadcasts a heartbeat intent to this app's package. addTask runs a task at once on the
 * TaskScheduler executor if its trigger time has passed; otherwise it stores the task and moves
 * the alarm earlier when needed. runSchedule cancels the alarm when the list is empty, and
 * otherwise hands the manager to a TimerTaskRunner. addTask, removeTask and discardTask change the
 * list under its own monitor, and task names act as keys.
 */
package com.baidu.searchbox;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TimerServiceManager {
    final static boolean DEBUG = true & AppRuntime.GLOBAL_DEBUG;
    final static String TAG = TimerServiceManager.class.toString();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile TimerServiceManager instance;
    private Context mContext;
    public List<Task2> taskList;
    private Executor mExecutor;
    public enum TaskType {
        PERIOD,
        ONETIME,
        LIMITEDTIMESDELAY
    }

    /**
     * An inner class, not a static one, so tasks are created through a manager, e.g. manager.new
     * OneTimeTask(...). triggerTime is wall-clock milliseconds compared with
     * System.currentTimeMillis().
     */
    public abstract class Task2 {
        public long triggerTime;
        public Runnable mRunnable;
        public String taskName;
        public void setTaskName(String name) {
            // A null or empty name falls back to the object's default toString(), so the task
            // still has a non-empty key.
            this.taskName = TextUtils.isEmpty(name) ? toString() : name;
        }
        public abstract TaskType getType();
    }

    public class PeriodTask extends Task2 {
        private long interval;
        /**
         * addTask adds this to the current time when a period task is already due.
         */
        public long getInterval() {
            return interval;
        }
        @Override
        public TaskType getType() {
            return TaskType.PERIOD;
        }
        protected PeriodTask() {
        }
    }
    
    //一次性延时任务(只执行一次)
    public class OneTimeTask extends Task2 {
        public OneTimeTask(long startTriggerTime, String name, Runnable r, boolean isAbsoluteTime) {
            if(!isAbsoluteTime) {
                //startTriggerTime 表示相对现在时间延迟执行的毫秒数
                this.triggerTime = System.currentTimeMillis() + startTriggerTime;
            } else {
                //startTriggerTime 表示绝对时间毫秒数
                this.triggerTime = startTriggerTime;
            }
            this.mRunnable = r;
            this.setTaskName(name);
            if(DEBUG) {
                Log.d(TimerServiceManager.TAG, "OneTimeTask，param: " + startTriggerTime + ", " + name + ", " + r);
            }
        }
        @Override
        public TaskType getType() {
            return TaskType.ONETIME;
        }
    }
    
    //限定执行次数的延时任务
    public class OneTimeDelayTask extends Task2 {
        private long interval;
        private long maxRepeats = 0;
        private long mCurTime = 0;
        //maxRepeats表示执行总次数
        //interval表示每次执行之间间隔
        public OneTimeDelayTask(long startTriggerTime, long interval, long maxRepeats, String name, Runnable r, boolean absoluteStartTime) {
            if(!absoluteStartTime) {
                //startTriggerTime 表示相对现在时间延迟执行的毫秒数
                this.triggerTime = System.currentTimeMillis() + startTriggerTime;
            } else {
                //startTriggerTime 表示绝对时间毫秒数
                this.triggerTime = startTriggerTime;
            }
            this.mRunnable = r;
            // setMaxRepeats must run before setInterval: a zero interval forces maxRepeats to 1,
            // and the reverse order would overwrite that with the caller's count.
            setMaxRepeats(maxRepeats);
            setInterval(interval);
            setTaskName(name);
            if(DEBUG) {
                Log.d(TimerServiceManager.TAG, "OneTimeDelayTask，param: " + startTriggerTime + ", " + name + ", " + r);
            }
        }
        @Override
        public TaskType getType() {
            return TaskType.LIMITEDTIMESDELAY;
        }
        public void setInterval(long interval) {
            this.interval = interval;
            if(this.interval == 0) {
                this.maxRepeats = 1;
            }
        }
        public long getInterval() {
            return interval;
        }       
        public void setMaxRepeats(long maxRepeats) {
            this.maxRepeats = maxRepeats;
        }
        /**
         * Counts one run and stops at maxRepeats. With maxRepeats 3 the count goes 0, 1, 2, 3 and
         * then stays at 3, where isRepeatLimitReached becomes true. With maxRepeats 0 the limit is
         * reached from the start.
         */
        public void advance() {
            if(isRepeatLimitReached()) {
                mCurTime = maxRepeats;
            } else {
                mCurTime++;
            }
        }
        public boolean isRepeatLimitReached() {
            return mCurTime >= maxRepeats;
        }
    }

    /**
     * Trigger time of the last alarm set; it starts at Long.MAX_VALUE, so the first stored task
     * always sets the alarm.
     */
    long nextAlarmTime = Long.MAX_VALUE;

    public static TimerServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TimerServiceManager.class) {
                if (instance == null) {
                    instance = new TimerServiceManager(context);
                }
            }
        }
        return instance;
    }

    private TimerServiceManager(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the
        // caller's context.
        mContext = context.getApplicationContext();
        mExecutor = TaskScheduler.getExecutor();
        taskList = new ArrayList<Task2>();
    }
    
    final void scheduleAlarm(long delay, long triggerTime, long intervalMillis) {
       if(DEBUG) {
           Log.d(TAG, "delay: " + delay + ", triggerTime: " + triggerTime + ", intervalMillis: " + intervalMillis);
       }
        // A negative delay or an interval under one minute sets nothing and leaves any existing
        // alarm in place.
        if(delay < 0 || intervalMillis < 60000L) {
            return;
        }
        cancelAlarm();
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, triggerTime, intervalMillis, createHeartbeatIntent());    
    }
    
    final void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createHeartbeatIntent());
    }
    
    private PendingIntent createHeartbeatIntent() {
        // Built the same way on every call, with the same action, category, package and request
        // code 0, so the PendingIntent given to cancel matches the one given to setRepeating.
        Intent intent = new Intent("com.baidu.searchbox.action.HEART_BEAT");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(mContext.getPackageName()); 
        return PendingIntent.getBroadcast(mContext, 0, intent, 0);
    }
    
    public void runSchedule() {
        if(DEBUG) {
            Log.d(TAG, "schedule run");
        }
        if(taskList == null || taskList.isEmpty()) {
            cancelAlarm();
            return;
        }
        TaskScheduler.runTask(new TimerTaskRunner(this), "schedule");
    }
    
    public boolean addTask(Task2 t) {
        boolean ret = false;
        if (t == null || t.mRunnable == null) {
            return ret;
        }
        synchronized (TimerServiceManager.this.taskList) {
            // A task whose name is already listed is refused with false, even if it is a different
            // object.
            if (containsTask(t)) {
                return ret;
            }
            // A due task runs at once. A period task is then moved one interval ahead and stored;
            // one-time and limited tasks return true without being stored.
            if (t.triggerTime <= System.currentTimeMillis()) {
                executeTask(t);
                if (t.getType() == TaskType.PERIOD) {
                    t.triggerTime = System.currentTimeMillis() + ((PeriodTask) t).getInterval();
                } else if(t.getType() == TaskType.ONETIME) {
                    return true;
                } else if (t.getType() == TaskType.LIMITEDTIMESDELAY) {
                    return true;
                }
            }
            taskList.add(t);
            scheduleTaskAlarm(t);
        }
        return true;
    }
    
    //直接修改Task中的信息应该调用该方法
    public boolean removeTask(Task2 t) {
        boolean ret = false;
        if (t == null || t.mRunnable == null) {
            return ret;
        }
        synchronized (TimerServiceManager.this.taskList) {
            // Replaces the stored task of the same name with t. Returns false, adding nothing,
            // when no match is found.
            Task2 findTask = findTask(t.taskName);
            if (findTask != null) {
                taskList.remove(findTask);
                // The lock is reentrant. If t is already due, addTask may run it at once instead
                // of storing it.
                addTask(t);
                ret = true;
            }
        }
        return ret;
    }
    
    private boolean isLimitedDelay(Task2 task) {
        return task.getType() == TaskType.LIMITEDTIMESDELAY;
    }
    
    public Task2 findTask(String name) {
        Task2 findTask = null;
        for (Task2 t: taskList) {
            if(TextUtils.equals(name, t.taskName)) {
                findTask = t;
                break;
            }
        }
        return findTask;
    }
    
    final void executeTask(Task2 t) {
        // Only hands the runnable to the executor; it does not change triggerTime or repeat
        // counts.
        this.mExecutor.execute(t.mRunnable);
        if (DEBUG) {
            Log.d(TAG, "execute task, " + t.taskName + " execute time is " + System.currentTimeMillis());
        }
    }
    
    private void scheduleTaskAlarm(Task2 t) {
        // Resets the alarm when t fires before the current alarm, or when that alarm's time has
        // passed. The repeat interval is the time left until t, with a one-minute floor: 5 minutes
        // out gives 300000 ms and 10 seconds out gives 60000 ms, so the one-minute check in
        // scheduleAlarm always passes.
        if (t.triggerTime < nextAlarmTime || nextAlarmTime <= System.currentTimeMillis()) {
            nextAlarmTime = t.triggerTime;
            long nextAlarmRepeatIntervalTime = Math.max(t.triggerTime - System.currentTimeMillis(), 60000L);
            scheduleAlarm(0, t.triggerTime, nextAlarmRepeatIntervalTime);
        }
    }
    
    public void discardTask(Task2 t) {
        synchronized (TimerServiceManager.this.taskList) {
            // Task2 does not override equals, so only this exact object is removed; the alarm is
            // left as it is.
            this.taskList.remove(t);
        }
    }
    
    private boolean containsTask(Task2 t) {
        boolean contains = false;
        for(Task2 task: taskList) {
            if(TextUtils.equals(task.taskName, t.taskName)) {
                contains = true;
                return contains;
            }
        }
        return contains;
    }
}
