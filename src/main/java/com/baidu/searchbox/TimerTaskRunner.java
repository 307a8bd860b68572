/*
 * Runs one pass over the TimerServiceManager task list while holding its lock. Tasks due within a
 * minute are executed, and periodic tasks or tasks still under their repeat limit are rescheduled
 * from now; tasks not yet due are kept as they are. The list is then replaced by the kept tasks,
 * and the earliest trigger time among them either schedules the next alarm or the alarm is
 * cancelled when none are left.
 */
package com.baidu.searchbox;

import android.util.Log;

import java.util.ArrayList;

class TimerTaskRunner implements Runnable {

    final TimerServiceManager manager;

    TimerTaskRunner(TimerServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.taskList) {
            long current = System.currentTimeMillis();
            // Reset so the minimum below comes only from tasks kept in this pass.
            manager.nextAlarmTime = Long.MAX_VALUE;
            ArrayList<TimerServiceManager.Task2> tmp = new ArrayList<TimerServiceManager.Task2>();
            for (int i = 0; i < manager.taskList.size(); i++) {
                TimerServiceManager.Task2 temp = manager.taskList.get(i);
                // 小于一分钟执行，认为这个执行时机（误差在一分钟之内）
                if (temp.triggerTime - current < 60000) {
                    if (TimerServiceManager.DEBUG) {
                        Log.d(TimerServiceManager.TAG, "task.mNextRunTime - current = " + (temp.triggerTime - current));
                    }
                    manager.executeTask(temp);
                    // An executed task of any other type is never added to tmp, so it runs once
                    // and is dropped.
                    if (temp.getType() == TimerServiceManager.TaskType.PERIOD) {
                        // The next run is counted from this pass's time, not from the old trigger
                        // time.
                        temp.triggerTime = current + ((TimerServiceManager.PeriodTask) temp).getInterval();
                        tmp.add(temp);
                    } else if (temp.getType() == TimerServiceManager.TaskType.LIMITEDTIMESDELAY) {
                        ((TimerServiceManager.OneTimeDelayTask) temp).advance();
                        // advance counts this run; once the limit is reached the task is not kept
                        // and disappears with the list swap.
                        if (!((TimerServiceManager.OneTimeDelayTask) temp).isRepeatLimitReached()) {
                            temp.triggerTime = current + ((TimerServiceManager.OneTimeDelayTask) temp).getInterval();
                            tmp.add(temp);
                        }
                    }
                } else {
                    tmp.add(temp);
                }

                // 查找下一个执行时机
                if (!tmp.isEmpty() && tmp.get(tmp.size() - 1) == temp && temp.triggerTime < manager.nextAlarmTime) {
                    manager.nextAlarmTime = temp.triggerTime;
                }
            }
            // Tasks not added to tmp are dropped here by swapping in the rebuilt list.
            manager.taskList = tmp;
            if (manager.taskList == null || manager.taskList.isEmpty()) {
                manager.nextAlarmTime = Long.MAX_VALUE;
                manager.cancelAlarm();
            } else if (manager.nextAlarmTime < Long.MAX_VALUE) {
                // Passes both the absolute trigger time and the remaining delay from this pass's
                // time.
                manager.scheduleAlarm(0, manager.nextAlarmTime, (manager.nextAlarmTime - current));
            }
        }
    }

}
