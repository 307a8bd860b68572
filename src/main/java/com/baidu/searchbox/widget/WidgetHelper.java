/*
 * Shared plumbing for clock-style widget providers. The provider forwards its lifecycle calls
 * here, and a WidgetCallback supplies the widget's category and does the widget-specific drawing
 * and click handling. A repeating RTC alarm broadcasts TIME_TICK at the start of each minute. The
 * alarm is armed by updateWidget and by any received broadcast that finds widgets of the provider,
 * and it is cancelled in onDisabled. Broadcasts carrying an appWidgetId trigger a refresh, the
 * ALARM_CLOCK and CALENDAR actions try to open a clock or calendar app, and static helpers build
 * per-widget intents and format time and date.
 */
package com.baidu.searchbox.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WidgetHelper {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = WidgetHelper.class.getSimpleName();

    /**
     * getCategory must return the same value on every call, because it tags the TIME_TICK
     * PendingIntent that cancelMinuteTick has to match against the one scheduleMinuteTick created.
     */
    public interface WidgetCallback {
        String getCategory();

        void onWidgetRefresh(Context context, int appWidgetId, Map<String, Object> params);

        void handleAlarmClock(Context context, Intent src);

        void handleCalendar(Context context, Intent src);
    }

    private Context mContext;
    /**
     * The provider's class selects which widget ids belong to this helper when AppWidgetManager is
     * queried.
     */
    private AppWidgetProvider provider;
    private WidgetCallback callback;

    public WidgetHelper(Context context, AppWidgetProvider provider, WidgetCallback callback) {
        mContext = context;
        this.provider = provider;
        this.callback = callback;
    }

    public void onEnabled(Context context) {
    }

    public void onReceive(Context context, Intent intent) {
        if (IntentUtils.isInvalid(intent)) {
            return;
        }

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        final ComponentName component = new ComponentName(context, provider.getClass());
        final int[] widgetIds = widgetManager.getAppWidgetIds(component);
        // Re-arming on each broadcast re-aligns the tick to the minute boundary. setRepeating with
        // an equal PendingIntent replaces the earlier alarm rather than adding a second one.
        if (widgetIds != null && widgetIds.length > 0) {
            scheduleMinuteTick(context);
        }

        // Any broadcast carrying a widget id, including the ALARM_CLOCK and CALENDAR clicks below,
        // asks the callback to refresh that widget before the action-specific work runs.
        final int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            this.callback.onWidgetRefresh(context, appWidgetId, null);
        }

        String action = intent.getAction();
        if ("com.baidu.searchbox.action.ALARM_CLOCK".equals(action)) {
            // Candidate clock activities from several device makers. They are handed to
            // Utility.startUncertainActivitySafely together with the name hints and the preference
            // keys passed alongside.
            ComponentName componentNames[] = new ComponentName[] {
                    new ComponentName(
                            "com.android.deskclock", "com.android.deskclock.AlarmClock"),
                    new ComponentName(
                            "com.google.android.deskclock",
                            "com.android.deskclock.AlarmClock"),
                    new ComponentName(
                            "com.google.android.deskclock",
                            "com.android.deskclock.DeskClock"),
                    new ComponentName(
                            "com.sec.android.app.clockpackage",
                            "com.sec.android.app.clockpackage.ClockPackage"),
                    new ComponentName(
                            "com.htc.android.worldclock",
                            "com.htc.android.worldclock.WorldClockTabControl"),
                    new ComponentName(
                            "com.lenovomobile.clock",
                            "com.lenovomobile.clock.Clock"),
                    new ComponentName(
                            "com.etonmobile.alarm",
                            "com.etonmobile.main.EtonClockActivity"),
                    new ComponentName(
                            "com.baidu.baiduclock",
                            "com.baidu.baiduclock.BaiduClock"),
                    new ComponentName(
                            "com.sonyericsson.organizer",
                            "com.sonyericsson.organizer.Organizer"),
                    new ComponentName(
                            "com.yulong.android.xtime",
                            "yulong.xtime.ui.main.XTimeActivity"),
                    new ComponentName(
                            "com.android.deskclock",
                            "com.android.deskclock.DeskClock"),
                    new ComponentName(
                            "com.android.deskclock",
                            "com.android.deskclock.ScreensaverActivity")
            };
            Utility.startUncertainActivitySafely(context, componentNames,
                    "clock", ".AlarmClock",
                    "alarmPackpageSaveKey", "alarmActivitySaveKey");
            callback.handleAlarmClock(context, intent);
        } else if ("com.baidu.searchbox.action.CALENDAR".equals(action)) {
            // Candidate calendar activities, handed to the same launcher with calendar-specific
            // hints and preference keys.
            ComponentName componentNames[] = new ComponentName[] {
                    new ComponentName(
                            "com.android.calendar", "com.android.calendar.LaunchActivity"),
                    new ComponentName(
                            "com.google.android.calendar",
                            "com.android.calendar.LaunchActivity"),
                    new ComponentName(
                            "com.lenovo.app.Calendar",
                            "com.lenovo.app.Calendar.MonthUI"),
                    new ComponentName(
                            "com.lenovo.app.Calendar",
                            "com.lenovo.app.Calendar.MonthActivityNew"),
                    new ComponentName(
                            "com.etonmobile.chinesecalendar",
                            "com.etonmobile.chinesecalendar.MainViewActivity"),
                    new ComponentName(
                            "com.yulong.android.calendar",
                            "com.yulong.android.calendar.ui.base.LaunchActivity"),
                    new ComponentName(
                            "com.lenovo.calendar",
                            "com.lenovo.calendar.SplashActivity")
            };
            Utility.startUncertainActivitySafely(context, componentNames,
                    "calendar", ".LaunchActivity",
                    "calendarPackpageSaveKey", "calendarActivitySaveKey");
            callback.handleCalendar(context, intent);
        }
    }

    /**
     * Updating here only re-arms the minute alarm; drawing is left to the callback.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        scheduleMinuteTick(context);
    }

    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * The host calls onDisabled when the provider's last widget is removed, so the tick stops once
     * no widget remains.
     */
    public void onDisabled(Context context) {
        cancelMinuteTick(context);
    }

    public void scheduleMinuteTick(Context context) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = createBroadcastIntent(context, "com.baidu.searchbox.action.TIME_TICK");

        // schedule the call back for the start of the next minute
        final long now = System.currentTimeMillis();
        // Example: now = 125,500 ms gives since = 5,500 and triggerTime = 125,500 + 60,000 − 5,500
        // = 180,000, the next whole minute. The alarm then repeats every 60,000 ms after that.
        final long since = now % 60000L; // milliseconds passed in the current minute
        final long triggerTime = (now + 60000L) - since; // the time for the call back
        am.setRepeating(AlarmManager.RTC, triggerTime, 60000L, pendingIntent);
    }

    public void cancelMinuteTick(Context context) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = createBroadcastIntent(context, "com.baidu.searchbox.action.TIME_TICK");

        am.cancel(pendingIntent);
    }

    /**
     * The fixed action, package, category and request code 0 make this PendingIntent equal across
     * calls, which lets cancelMinuteTick cancel the alarm that scheduleMinuteTick set.
     */
    private PendingIntent createBroadcastIntent(Context context, String action) {
        final Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(this.callback.getCategory());
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pendingIntent;
    }

    static String getTimeText(Context context, boolean old) {
        // The pattern follows the device's 24-hour setting; neither pattern includes an AM/PM
        // marker.
        String pattern = (DateFormat.is24HourFormat(context)) ? "kk:mm" : "hh:mm";
        Calendar calendar = Calendar.getInstance();
        // old=true formats one minute earlier; for example, at 10:00 it yields 09:59.
        if (old) {
            calendar.setTimeInMillis(System.currentTimeMillis() - 60000L);
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        String timeText = DateFormat.format(pattern, calendar).toString();
        return timeText;
    }

    static String formatDateText(Context context, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String dateText = DateFormat.format(pattern, calendar).toString();
        return dateText;
    }

    /**
     * Wraps the single category in a set and delegates to the set overload.
     */
    public static PendingIntent createWidgetPendingIntent(Context context, int appWidgetId,
            String action, String category) {
        Set<String> categories = new HashSet<String>();
        categories.add(category);

        return createWidgetPendingIntent(context, appWidgetId, action, categories);
    }

    public static PendingIntent createWidgetPendingIntent(Context context, int appWidgetId,
            String action, Set<String> category) {
        Intent intent = createWidgetIntent(context, appWidgetId, action, category);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pendingIntent;
    }

    /**
     * Single-category convenience overload that builds a one-element set.
     */
    public static Intent createWidgetIntent(Context context, int appWidgetId, String action, String category) {
        Set<String> categories = new HashSet<String>();
        categories.add(category);

        return createWidgetIntent(context, appWidgetId, action, categories);
    }

    public static Intent createWidgetIntent(Context context, int appWidgetId, String action, Set<String> category) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        for (String s : category) {
            intent.addCategory(s);
        }
        // The data URI distinguishes intents for different widgets, because extras are ignored
        // when PendingIntents are matched. The extra repeats the id for receivers that read
        // appWidgetId, as onReceive above does.
        intent.setData(Uri.parse("widgetid://" + appWidgetId));
        intent.putExtra("appWidgetId", appWidgetId);

        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach this app's receivers even while
        // the app is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        return intent;
    }

    /**
     * Writes the time to the default preferences under key_refresh_widget_weather_time, committing
     * synchronously.
     */
    public static void saveWeatherRefreshTime(Context context, long time) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putLong(
                "key_refresh_widget_weather_time", time);
        editor.commit();
    }
}
