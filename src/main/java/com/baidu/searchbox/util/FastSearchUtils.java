package com.baidu.searchbox.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

import com.baidu.searchbox.R;

/**
 * The state of "fast search": a search started from outside the app's main screen (the
 * search notification, the assist gesture, a voice or text shortcut). It records how the
 * current search was started, so that the search and browser screens can behave accordingly
 * (show the voice button, clear their task on back), and shows the search notification.
 */
public final class FastSearchUtils {

    /** The switch of the search notification in the default settings. */
    public static final String KEY_NOTIFICATION_SEARCH = "pref_key_notification_search";
    private static final String CHANNEL_ID = "fast_search";
    private static final int NOTIFICATION_ID = 0x7f0f5ea;
    private static final String TXT_RECEIVER = "com.baidu.searchbox.fastsearch.FastSearchTxtReceiver";
    private static final String VOICE_RECEIVER = "com.baidu.searchbox.fastsearch.FastSearchVoiceReceiver";

    private static volatile boolean sFastSearch;
    private static volatile boolean sFastSearchActive;
    private static volatile boolean sFastSearchMode;
    private static volatile boolean sNeedClearTask;
    private static volatile boolean sFromInputTxt;

    private FastSearchUtils() {
    }

    /** Marks whether the current search was started as a fast search. */
    public static void setFastSearch(boolean fastSearch) {
        sFastSearch = fastSearch;
    }

    /** True if the current search was started as a fast search. */
    public static boolean isFastSearch() {
        return sFastSearch;
    }

    /** Marks whether the fast search screen is in front. */
    public static void setFastSearchActive(boolean active) {
        sFastSearchActive = active;
    }

    /** True while a fast search screen is in front. */
    public static boolean isFastSearchEnabled() {
        return sFastSearch && sFastSearchActive;
    }

    /** Marks whether the browser shows the result of a fast search. */
    public static void setFastSearchMode(boolean mode) {
        sFastSearchMode = mode;
    }

    /** True while the browser shows the result of a fast search. */
    public static boolean isFastSearchMode() {
        return sFastSearchMode;
    }

    /** Same as {@link #setFastSearchMode(boolean)}: a plugin was opened from a fast search. */
    public static void setFromFastSearch(boolean fromFastSearch) {
        setFastSearchMode(fromFastSearch);
    }

    /** A voice search was started from the search notification. */
    public static void setVoiceSearchLaunch(boolean voiceLaunch) {
        setFastSearchMode(voiceLaunch);
    }

    /** Marks that the text search was started from the input box of the notification. */
    public static void setFromInputTxt(boolean fromInputTxt) {
        sFromInputTxt = fromInputTxt;
    }

    /** Marks whether leaving the fast search must clear its task (it runs on a task of its own). */
    public static void setNeedClearTask(boolean needClearTask) {
        sNeedClearTask = needClearTask;
    }

    /** True if leaving the fast search must clear its task. */
    public static boolean isNeedClearTask() {
        return sNeedClearTask;
    }

    /** The app was in the background when the fast search started: clear the task on leaving. */
    public static void setLaunchedFromBackground(boolean fromBackground) {
        setNeedClearTask(fromBackground);
    }

    /** Same as {@link #setLaunchedFromBackground(boolean)}. */
    public static void setInBackground(boolean inBackground) {
        setNeedClearTask(inBackground);
    }

    /** The fast search runs on a new task: clear it on leaving. */
    public static void setNewTask(boolean newTask) {
        setNeedClearTask(newTask);
    }

    /** Ends the fast search state. */
    public static void reset() {
        sFastSearch = false;
        sFastSearchActive = false;
        sFastSearchMode = false;
        sNeedClearTask = false;
        sFromInputTxt = false;
    }

    /** The user went back to the main screen: the fast search is over. */
    public static void onBackToHome() {
        reset();
    }

    /** True if the system shows the night (dark) theme. */
    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** True if the user turned the search notification on. */
    public static boolean isNotificationSearchOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_NOTIFICATION_SEARCH, false);
    }

    /** The device started: shows the search notification again if the user turned it on. */
    public static void onDeviceBoot(Context context) {
        if (isNotificationSearchOn(context)) {
            showNotification(context);
        }
    }

    /** Removes the search notification. */
    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }

    /** Shows the lasting search notification; tapping it opens a fast search. */
    @SuppressWarnings("deprecation")
    public static void showNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // The receivers note whether the app was in the background, then open the text or voice search.
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), TXT_RECEIVER);
        intent.putExtra("search_source", "app_mainbox_fast_txt");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent voice = PendingIntent.getBroadcast(context, 1,
                new Intent().setClassName(context.getPackageName(), VOICE_RECEIVER),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.fast_search_channel_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.fast_search_notification_title))
                .setContentText(context.getString(R.string.fast_search_notification_text))
                .setOngoing(true)
                .setContentIntent(pi)
                .addAction(0, context.getString(R.string.fast_search_notification_voice), voice);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
