/*
 * Switches the reader between day and night mode on a daily schedule, using AlarmManager alarms
 * that restart this service. A switch intent tells the host from ReaderBaseApplication.Instance()
 * which mode to enter, and then scheduleAutoSwitch arms the alarm for the next boundary. An enable
 * intent arms or cancels that alarm. Each switch re-arms the next one, and the service stops
 * itself after every command.
 */
package com.baidu.android.readersdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.android.readersdk.interfaces.ReaderBaseApplication;

import java.util.Calendar;

public class ReaderService extends Service {
    private static final String ACTION_SWITCH_DAY_NIGHT = "com.baidu.searchbox.reader.action.SWITCH_DAY_NIGHT";
    private static final String EXTRA_SWITCH_TO_DAY = "switch_to_day";
    public static final String ACTION_ENABLE_AUTO_SWITCH = "com.baidu.searchbox.reader.action.ENABLE_AUTO_SWITCH";
    public static final String EXTRA_ENABLE_AUTO_SWITCH = "enable";

    private static final boolean DEBUG = false;
    private static final String TAG = "ReaderService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int rLt = super.onStartCommand(intent, flags, startId);
        // A sticky service can be restarted with a null intent; with nothing to run, it just
        // stops.
        if (intent == null) {
            stopSelf();
            return rLt;
        }
        String action = intent.getAction();
        if (ACTION_SWITCH_DAY_NIGHT.equals(action)) {
            ReaderBaseApplication app = ReaderBaseApplication.Instance();
            // Without the host or the extra, no alarm is re-armed, so the daily chain of switches
            // stops here.
            if (app != null && intent.hasExtra(EXTRA_SWITCH_TO_DAY)) {
                if (intent.getBooleanExtra(EXTRA_SWITCH_TO_DAY, false)) {
                    app.switchToDayMode();
                }else{
                    app.switchToNightMode();
                }
                scheduleAutoSwitch(true);
            }
        } else if (ACTION_ENABLE_AUTO_SWITCH.equals(action)) {
            // A missing extra counts as enable.
            boolean enable = intent.getBooleanExtra(EXTRA_ENABLE_AUTO_SWITCH, true);
            scheduleAutoSwitch(enable);
        }
        stopSelf();
        return rLt;
    }

    private void scheduleAutoSwitch(boolean enable) {
        ReaderBaseApplication app = ReaderBaseApplication.Instance();
        if (app == null) {
            return;
        }
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Either direction flag cancels the alarm, since PendingIntent matching ignores extras.
        if (!enable) {
            am.cancel(getAlarmPendingIntent(false));
            return;
        }
        long t1, t2;
        t1 = app.getAutoSwitchNightTime();
        t2 = app.getAutoSwitchDayTime();
        // Equal times leave nothing to switch between, and any alarm already set is left as it is.
        if (t1 == t2) {
            return;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.HOUR_OF_DAY, getHour(t2));
        cal1.set(Calendar.MINUTE, getMinute(t2));
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.HOUR_OF_DAY, getHour(t1));
        cal2.set(Calendar.MINUTE, getMinute(t1));
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);

        long now = System.currentTimeMillis();
        long time1 = cal1.getTimeInMillis();
        long time2 = cal2.getTimeInMillis();
        boolean switchToDay;
        long targetTime;
        // Example: day is 07:00 and night is 22:00. At 23:00, now is past both, so the target is
        // day plus 24 h (tomorrow 07:00) with switchToDay true. At 12:00, the target is 22:00 with
        // switchToDay false. In the else branch night comes first, say 01:00 and 07:00, and only a
        // now in (01:00, 07:00] picks the day switch.
        if (time1 < time2) {
            targetTime = getNextAlarmTime(now, time1, time2);
            switchToDay = now <= time1 || now > time2;
        } else {
            targetTime = getNextAlarmTime(now, time2, time1);
            switchToDay = now <= time1 && now > time2;
        }
        am.set(AlarmManager.RTC, targetTime, getAlarmPendingIntent(switchToDay));
    }

    /**
     * Returns the first of timeLess, timeMore or timeLess plus one day that is at or after now.
     * Needs timeLess < timeMore.
     */
    private long getNextAlarmTime(long now, long timeLess, long timeMore) {
        if (now > timeLess) {
            if (now > timeMore) {
                timeLess += 24 * 3600 * 1000L;
            } else {
                timeLess = timeMore;
            }
        }
        return timeLess;
    }

    private PendingIntent getAlarmPendingIntent(boolean toDay) {
        Intent intent = new Intent(this, ReaderService.class);
        intent.setAction(ACTION_SWITCH_DAY_NIGHT);
        intent.putExtra(EXTRA_SWITCH_TO_DAY, toDay);
        // All alarms share this one PendingIntent. FLAG_UPDATE_CURRENT rewrites its extra, and
        // AlarmManager.set replaces the earlier alarm.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Example: 07:30 is 27,000,000 ms, which gives hour 7; getMinute takes 450 whole minutes % 60
     * = 30.
     */
    private static int getHour(long time) {
        return (int) (time / 3600 / 1000L);
    }

    private static int getMinute(long time) {
        return (int) (time / 60 / 1000L % 60);
    }

}
