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
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.searchbox.R;
import com.baidu.searchbox.service.CommonIntentService;

import java.util.Map;

/**
 * Keeps a home screen widget's weather fresh and builds its click intents. An alarm asks
 * CommonIntentService to fetch the weather every {@link #REFRESH_INTERVAL} ms; once the weather
 * is in, the service broadcasts SERVICE_MSG and the widget redraws. The configure screen locks a
 * widget while the user picks its kind, so that the provider's first update leaves it alone.
 */
public class WidgetUpdateManager {

    /** What the widget provider does for this helper. */
    public interface WidgetUpdateCallback {
        String getCategory();

        void onWidgetRefresh(Context context, int appWidgetId, Map<String, Object> params);
    }

    static final String ACTION_REFRESH = "com.baidu.searchbox.action.REFRESH_WIDEGT_CARD";

    /** One hour between weather fetches. */
    static final long REFRESH_INTERVAL = 60L * 60L * 1000L;

    private static final String PREFS_LOCK = "widget_update_lock";

    private final AppWidgetProvider mProvider;

    private final WidgetUpdateCallback mCallback;

    public WidgetUpdateManager(Context context, AppWidgetProvider provider, WidgetUpdateCallback callback) {
        mProvider = provider;
        mCallback = callback;
    }

    public void onEnabled(Context context) {
        startRefreshAlarm(context, true);
    }

    /**
     * Redraws the widget that the intent names; other intents are the provider's.
     */
    public void onReceive(Context context, Intent intent) {
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        if (ACTION_REFRESH.equals(intent.getAction()) && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            mCallback.onWidgetRefresh(context, appWidgetId, null);
        }
    }

    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        mCallback.onWidgetRefresh(context, appWidgetId, null);
    }

    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            unlockUpdate(context, mProvider.getClass(), appWidgetId);
        }
    }

    public void onDisabled(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getRefreshIntent(context));
    }

    /**
     * Asks for the weather now, or one interval from now.
     */
    public static void startRefreshAlarm(Context context, boolean now) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = System.currentTimeMillis() + (now ? 0 : REFRESH_INTERVAL);
        am.set(AlarmManager.RTC, at, getRefreshIntent(context));
    }

    private static PendingIntent getRefreshIntent(Context context) {
        Intent intent = new Intent(ACTION_REFRESH);
        intent.setComponent(new ComponentName(context, CommonIntentService.class));
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A broadcast to this app (or to the package apk when given) for one widget, carrying its id
     * and category.
     */
    public static PendingIntent getBroadcastPendingIntent(Context context, int appWidgetId, String apk,
            String action, String category) {
        Intent intent = WidgetHelper.createWidgetIntent(context, appWidgetId, action, category);
        if (apk != null) {
            intent.setPackage(apk);
        }
        return PendingIntent.getBroadcast(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the activity for one widget; sourceKey tells the search which widget it came from.
     */
    public static PendingIntent getActivityPendingIntent(Context context, int appWidgetId,
            Class<?> activity, String action, String category, String sourceKey) {
        Intent intent = new Intent(action);
        intent.setClass(context, activity);
        intent.addCategory(category);
        intent.setData(Uri.parse("widgetid://" + appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("search_source", sourceKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shows or hides the refresh indicator of the widget's title.
     */
    public static void bindRefreshState(Context context, int appWidgetId, RemoteViews views, boolean refreshing) {
        views.setViewVisibility(R.id.widget_title_open_ding_refresh, refreshing ? View.VISIBLE : View.GONE);
    }

    public static void lockUpdate(Context context, Class<?> provider, int appWidgetId) {
        lockPrefs(context).edit().putBoolean(lockKey(provider, appWidgetId), true).apply();
    }

    public static void unlockUpdate(Context context, Class<?> provider, int appWidgetId) {
        lockPrefs(context).edit().remove(lockKey(provider, appWidgetId)).apply();
    }

    public static boolean isUpdateLocked(Context context, Class<?> provider, int appWidgetId) {
        return lockPrefs(context).getBoolean(lockKey(provider, appWidgetId), false);
    }

    private static SharedPreferences lockPrefs(Context context) {
        return context.getSharedPreferences(PREFS_LOCK, Context.MODE_PRIVATE);
    }

    private static String lockKey(Class<?> provider, int appWidgetId) {
        return provider.getName() + "#" + appWidgetId;
    }
}
