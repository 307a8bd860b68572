/*
 * Drives the home-screen clock widgets in analog and digital styles, which show weather text
 * alongside the clock. Each widget's chosen style is stored per id under KEY_CLOCK_CATEGORY.
 * CLOCK_UPDATE broadcasts save that style, and onWidgetRefresh builds RemoteViews from it, adds
 * weather, time and click targets, and pushes them to AppWidgetManager. Tick and time-change
 * broadcasts redraw every widget, with the digital hour and minute drawn into bitmaps from digit
 * drawables, and they cancel the minute tick when no styled widget remains. Lifecycle callbacks
 * and other actions are forwarded to two lazily created static helpers that take this provider as
 * their callbacks.
 */
package com.baidu.searchbox.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.home.feed.widget.weather.HomeWeatherManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ClockWidgetProvider extends AppWidgetProvider
        implements WidgetHelper.WidgetCallback, WidgetUpdateManager.WidgetUpdateCallback {

    private static final String TAG = ClockWidgetProvider.class.getSimpleName();
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Stored under widget id 0 as one flag for all clock widgets: onEnabled sets it to true and
     * onDisabled sets it to false.
     */
    public static final String HAS_CLOCK_WIDGET_KEY = SearchBoxApp.getPkgName() + "_HAS_CLOCK_WIDGET";
    /**
     * Static, so one instance is shared by every provider object; getSecondaryHelper and
     * getMainHelper create them on first use with the Context passed at that time.
     */
    private static WidgetHelper secondaryHelper;
    private static WidgetUpdateManager mainHelper;

    /**
     * Ordinals index the parallel arrays below: analog is 0 and digital is 1.
     */
    enum CategoryEnum {
        analog,
        digital,
    }

    /**
     * These strings serve as the stored KEY_CLOCK_CATEGORY values and also as intent categories on
     * the update and tick broadcasts.
     */
    public static final String[] categories = {
            "com.baidu.searchbox.category.ANALOG",
            "com.baidu.searchbox.category.DIGITAL"
    };

    /**
     * Two keys per category, text then voice, so category index i maps to entries 2i and 2i+1 (see
     * getWidgetTextKey).
     */
    private static final String[] widgetTextKeys = {
            "widget_analog_txt",
            "widget_analog_voice",
            "widget_digit_txt",
            "widget_digit_voice"
    };

    private static final String[] categoryNames = {
            "com.baidu.searchbox.category.ANALOG",
            "com.baidu.searchbox.category.DIGITAL"
    };
    private static final int[] categoryTitleIds = {
            R.string.analog_clock_name,
            R.string.digital_clock_name
    };
    private static final int[] categoryPictureIds = {
            R.drawable.analog_clock_picture,
            R.drawable.digital_clock_picture
    };
    /**
     * Entry 0 (analog) is also the layout returned for an unmatched category by
     * getLayoutForCategory.
     */
    private static final int[] categoryLayoutIds = {
            R.layout.analog_clock_widget_layout_withouttitle,
            R.layout.digital_clock_widget_layout_without_title
    };
    
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        getSecondaryHelper(context).onEnabled(context);
        getMainHelper(context).onEnabled(context);
        // Id 0 serves as a shared slot for the flag, not as a real widget.
        Utility.saveValueWithWidgetId(context, 0, HAS_CLOCK_WIDGET_KEY, true);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive first dispatches the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled and onDisabled; the custom actions are checked afterwards.
        super.onReceive(context, intent);
        if (IntentUtils.isInvalidIntent(intent)) {
            return;
        }
        if (DEBUG) Log.d(TAG, getClass().getSimpleName() + " onReceive: action=" + intent.getAction());

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        WidgetHelper helper = getSecondaryHelper(context);
        String action = intent.getAction();
        if ("com.baidu.searchbox.action.CLOCK_UPDATE".equals(action)) {
            int appWidgetId;
            // The default 0 equals INVALID_APPWIDGET_ID, so an intent without the extra changes
            // nothing.
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                Set<String> cats = intent.getCategories();
                if (cats == null || cats.isEmpty()) return;
                Iterator<String> it = cats.iterator();
                // Only the first category of the set is read and saved as the style.
                if (it.hasNext()) {
                    String category = it.next();
                    saveCategoryAndUpdate(context, manager, appWidgetId, category);
                }
            }
        } else if ("com.baidu.searchbox.action.TIME_TICK".equals(action)
                || "com.baidu.searchbox.action.AFTER_TICK".equals(action)
                    || Intent.ACTION_DATE_CHANGED.equals(action)
                        || Intent.ACTION_TIME_CHANGED.equals(action)
                            || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, getClass()));
            if (ids == null || ids.length == 0) {
                // No widgets of this provider remain, so the minute tick is stopped.
                helper.cancelMinuteTick(context);
                return;
            }
            boolean needMinuteTick = false;
            String digitalCategory = categories[CategoryEnum.digital.ordinal()];
            // For AFTER_TICK the previous time is taken with is24Hour false, and for every other
            // action with true; the bundle is handed to updateCalendarAndTime for digital widgets.
            Bundle lastTime = "com.baidu.searchbox.action.AFTER_TICK".equals(action)
                    ? getCalendarBundle(context, false) : getCalendarBundle(context, true);
            for (int id : ids) {
                if (DEBUG) Log.d(TAG, "ACTION_TIME_TICK: appWidgetId=" + id);
                // After a date, time or timezone change the minute tick is rescheduled; this sits
                // inside the loop, so it runs once per widget.
                if (Intent.ACTION_DATE_CHANGED.equals(action)
                        || Intent.ACTION_TIME_CHANGED.equals(action)
                            || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                    helper.scheduleMinuteTick(context);
                }
                String category = (String) Utility.getValueWithWidgetId(context,
                        id, "KEY_CLOCK_CATEGORY", "");
                Map<String, Object> args = new HashMap<String, Object>();
                // Digital views are prebuilt with the hour and minute bitmaps and passed in args
                // under KEY_WIDGET_REMOTEVIEWS, so onWidgetRefresh reuses them instead of
                // rebuilding.
                if (digitalCategory.equals(category)) {
                    needMinuteTick = true;
                    RemoteViews views = buildRemoteViews(context, manager, id, digitalCategory);
                    updateCalendarAndTime(context, views, lastTime);
                    args.put("KEY_WIDGET_REMOTEVIEWS", views);
                    onWidgetRefresh(context, id, args);
                } else if (TextUtils.isEmpty(category)) {
                    onWidgetRefresh(context, id, args);
                }
                // Analog views are built fresh on each tick and carry no time bitmaps.
                String analogCategory = categories[CategoryEnum.analog.ordinal()];
                if (analogCategory.equals(category)) {
                    needMinuteTick = true;
                    RemoteViews views = buildRemoteViews(context, manager, id, analogCategory);
                    args.put("KEY_WIDGET_REMOTEVIEWS", views);
                    onWidgetRefresh(context, id, args);
                }
            }
            // The minute tick is kept only while at least one widget has the analog or digital
            // style.
            if (!needMinuteTick) {
                helper.cancelMinuteTick(context);
            }
        } else if ("com.baidu.searchbox.action.SERVICE_MSG".equals(action)) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName component = new ComponentName(context, getClass());
            int[] appWidgetIds = widgetManager.getAppWidgetIds(component);
            if (appWidgetIds != null) {
                for (int appWidgetId : appWidgetIds) {
                    onWidgetRefresh(context, appWidgetId, null);
                }
            }
        } else {
            // Any other action goes to both helpers, the secondary one first.
            helper.onReceive(context, intent);
            getMainHelper(context).onReceive(context, intent);
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Drops any earlier TIME_TICK alarm before the widgets are reapplied.
        cancelTimeTick(context);
        boolean validAppWidgetId = false;
        // A stored style is reapplied. An unstyled widget gets a CLOCK_UPDATE alarm one second
        // later with the digital category, unless the configure screen holds the update lock, so a
        // widget left without a choice ends up digital.
        for (int appWidgetId : appWidgetIds) {
            String category = (String) Utility.getValueWithWidgetId(context,
                    appWidgetId, "KEY_CLOCK_CATEGORY", "");

            if (!TextUtils.isEmpty(category)) {
                saveCategoryAndUpdate(context, appWidgetManager, appWidgetId, category);
            }
            else if (!WidgetUpdateManager.isUpdateLocked(context,
                    ClockWidgetProvider.class, appWidgetId)) {
                PendingIntent pint = WidgetUpdateManager.getBroadcastPendingIntent(context, appWidgetId,
                        null, "com.baidu.searchbox.action.CLOCK_UPDATE",
                        categories[CategoryEnum.digital.ordinal()]);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pint);
            }
            // Any valid id in the batch turns the periodic refresh alarm on once, after the loop.
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                validAppWidgetId = true;
            }
        }
        if (validAppWidgetId) WidgetUpdateManager.startRefreshAlarm(context, true);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        getSecondaryHelper(context).onDeleted(context, appWidgetIds);
        getMainHelper(context).onDeleted(context, appWidgetIds);
        reportDeletedWidgets(context, appWidgetIds);
    }

    /**
     * Reads each deleted id's stored style to send the matching deletion event; ids with no stored
     * style send nothing.
     */
    private void reportDeletedWidgets(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            String category = (String) Utility.getValueWithWidgetId(context,
                    appWidgetId, "KEY_CLOCK_CATEGORY", "");
            if (TextUtils.equals("com.baidu.searchbox.category.ANALOG", category)) {
                StatisticsHelper.onEvent(context, "011502");
            } else if (TextUtils.equals("com.baidu.searchbox.category.DIGITAL", category)) {
                StatisticsHelper.onEvent(context, "011602");
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        getSecondaryHelper(context).onDisabled(context);
        getMainHelper(context).onDisabled(context);
        // Clears the shared flag once the last widget has been removed.
        Utility.saveValueWithWidgetId(context, 0, HAS_CLOCK_WIDGET_KEY, false);
    }

    /**
     * Invalid ids and widgets with no stored style are skipped. A view passed in args is used as
     * is; otherwise a new one is built, and for digital the time digits are drawn with the
     * is24Hour false time. The temperature is shown with a °C suffix, or a loading text with an
     * empty description when no temperature is known.
     */
    @Override
    public void onWidgetRefresh(Context context, int appWidgetId, Map<String, Object> args) {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            if (DEBUG) Log.d(TAG, "AppWidgetManager.INVALID_APPWIDGET_ID");
            return;
        }
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        String category = (String) Utility.getValueWithWidgetId(context, appWidgetId, "KEY_CLOCK_CATEGORY", "");
        if (DEBUG) {
            Log.d(TAG, "updateContentView, clockCategory: " + category);
        }
        if (TextUtils.isEmpty(category)) return;
        RemoteViews views = null;
        if (args != null) {
            views = (RemoteViews) args.get("KEY_WIDGET_REMOTEVIEWS");
        }
        if (views == null) {
            views = buildRemoteViews(context, widgetManager, appWidgetId, category);
            if (category.equals(categories[CategoryEnum.digital.ordinal()])) {
                updateCalendarAndTime(context, views, getCalendarBundle(context, false));
            }
        }

        HomeWeatherManager.WeatherData weatherData = HomeWeatherManager.getInstance().getWeatherData();
        views.setViewVisibility(R.id.widget_title_open_ding_refresh, View.GONE);
        if (weatherData != null && !TextUtils.isEmpty(weatherData.temp)) {
            views.setTextViewText(R.id.widget_main_content, weatherData.temp + "\u00b0C");
            if(!TextUtils.isEmpty(weatherData.weather)){
                views.setTextViewText(R.id.widget_description, weatherData.weather);
            }
        } else {
            views.setTextViewText(R.id.widget_main_content, context.getResources().getString(R.string.dataLoading));
            views.setTextViewText(R.id.widget_description, "");
        }
        views.setTextViewText(R.id.widget_time,
                WidgetHelper.formatDateText(context, context.getString(R.string.widget_time_format)));
        WidgetUpdateManager.bindRefreshState(context, appWidgetId, views, false);
        bindClickIntents(context, views, appWidgetId, args, null, category);
        // A RuntimeException from updateAppWidget is printed and dropped, so one failed push does
        // not abort the broadcast handling.
        try {
            widgetManager.updateAppWidget(appWidgetId, views);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both layouts share one binding. Text areas send FROM_WIDGET_PROVIDER back to the provider,
     * the hour digits open the calendar, and the analog face and minute digits open the alarm
     * clock. The search area gets a go-search broadcast, a text-input activity and voice search.
     */
    private void bindClickIntents(Context context, RemoteViews views, int appWidgetId,
            Map<String, Object> args, String apk, String category) {
        PendingIntent pint = null;
        PendingIntent clockIndent = WidgetUpdateManager.getBroadcastPendingIntent(context, appWidgetId,
                apk, "com.baidu.searchbox.action.FROM_WIDGET_PROVIDER", getCategory());
        views.setOnClickPendingIntent(R.id.widget_text_area, clockIndent);
        views.setOnClickPendingIntent(R.id.widget_orginal_text_area, clockIndent);
        pint = WidgetHelper.createWidgetPendingIntent(context, appWidgetId,
                "com.baidu.searchbox.action.CALENDAR", getCategory());
        views.setOnClickPendingIntent(R.id.digital_clock_time_hour, pint);
        pint = WidgetHelper.createWidgetPendingIntent(context, appWidgetId,
                "com.baidu.searchbox.action.ALARM_CLOCK", getCategory());
        views.setOnClickPendingIntent(R.id.analog_clock, pint);
    	// The analog face and the minute digits share the same alarm-clock PendingIntent.
    	views.setOnClickPendingIntent(R.id.digital_clock_time_minute, pint);
    	
        Intent pintent = WidgetHelper.createWidgetIntent(
                context, appWidgetId, "com.baidu.searchbox.intent.action.BOX_CATAGORY_SEARCH", getCategory());
        // With request code 0 and flags 0, if an equal PendingIntent already exists, that one is
        // returned with its existing extras.
        pint = PendingIntent.getBroadcast(context, 0, pintent, 0);
        views.setOnClickPendingIntent(R.id.clock_widget_search_area_gosearch, pint);

        // The non-voice text key of the widget's style is passed along; an unmatched category
        // yields null.
        PendingIntent input = WidgetUpdateManager.getActivityPendingIntent(context, appWidgetId,
                SearchActivity.class,
                "com.baidu.searchbox.action.FROM_WIDGET_PROVIDER", getCategory(),
                getWidgetTextKey(category, false));
        views.setOnClickPendingIntent(R.id.clock_widget_search_area_input, input);

        pint = createVoiceSearchIntent(context, appWidgetId, category);
        views.setOnClickPendingIntent(R.id.clock_widget_search_area_speech, pint);
    }

    /**
     * The widget id goes into the data URI, so each widget gets its own PendingIntent even with
     * request code 0; extras alone would not tell them apart. FLAG_UPDATE_CURRENT replaces the
     * extras of a matching existing one.
     */
    private PendingIntent createVoiceSearchIntent(Context context, int appWidgetId, String category) {
        Intent intent = new Intent("com.baidu.searchbox.plugin.action.VOICESEARCH_FROM_WIDGET");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("widgetid://" + appWidgetId));
        PendingIntent in = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return in;
    }

    @Override
    public String getCategory() {
        return "com.baidu.searchbox.category.CLOCK";
    }

    /**
     * The intent must match the alarm's intent in action, package, category and request code 0, or
     * cancel finds nothing.
     */
    private void cancelTimeTick(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.searchbox.action.TIME_TICK");
        intent.setPackage(context.getPackageName());
        intent.addCategory(categories[CategoryEnum.digital.ordinal()]);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.cancel(pi);
    }
    
    /**
     * The category is saved before onWidgetRefresh runs, because that method reads it back from
     * storage. The statistic flag is "4" for analog and "5" for any other category, after which
     * both helpers update the widget.
     */
    private void saveCategoryAndUpdate(Context context, AppWidgetManager manager, int appWidgetId, String category) {
        Utility.saveValueWithWidgetId(context, appWidgetId, "KEY_CLOCK_CATEGORY", category);
        if (category.equals(categories[CategoryEnum.analog.ordinal()])) {
            Utility.saveValueWithWidgetId(context, appWidgetId, "WIDGET_STATISTIC_FLAG", "4");
        } else {
            Utility.saveValueWithWidgetId(context, appWidgetId, "WIDGET_STATISTIC_FLAG", "5");
        }
        onWidgetRefresh(context, appWidgetId, null);
        getSecondaryHelper(context).updateWidget(context, manager, appWidgetId);
        getMainHelper(context).updateWidget(context, manager, appWidgetId);
    }
    
    private WidgetUpdateManager getMainHelper(Context context) {
        if(mainHelper == null) {
            mainHelper = new WidgetUpdateManager(context, this, this);
        }
        return mainHelper;
    }
    
    private WidgetHelper getSecondaryHelper(Context context) {
        if(secondaryHelper == null) {
            secondaryHelper = new WidgetHelper(context, this, this);
        }
        return secondaryHelper;
    }

    /**
     * A null category is replaced by the stored one, defaulting to digital when nothing is stored;
     * an unmatched category gets the analog layout through getLayoutForCategory.
     */
    static RemoteViews buildRemoteViews(Context context, AppWidgetManager manager, int appWidgetId, String category) {
        if (category == null) {
            category = (String) Utility.getValueWithWidgetId(context,
                    appWidgetId, "KEY_CLOCK_CATEGORY", categories[CategoryEnum.digital.ordinal()]);
        }
        if (DEBUG) {
            Log.d(TAG, "updateAppWidget appWidgetId=" + appWidgetId + " category=" + category);
        }
        
        int layoutId = getLayoutForCategory(category);
        
        return new RemoteViews(context.getPackageName(), layoutId);
    }
    
    /**
     * Draws the current hour and minute, taken with is24Hour false, into the digital layout's two
     * image views.
     */
    private void updateCalendarAndTime(Context context, RemoteViews views, Bundle lastTime) {
        Bundle calendarTime = getCalendarBundle(context, false);
        String currentHour = calendarTime.getString("KEY_HOUR");
        String currentMinute = calendarTime.getString("KEY_MINUTE");
        if (DEBUG) {
            Log.d(TAG,  "updateCalendarAndTime: " + currentHour + ":" + currentMinute);
        }
        
        String oldHour = "";
        String oldMinute = "";
        if (lastTime != null) {
            oldHour = lastTime.getString("KEY_HOUR");
            oldMinute = lastTime.getString("KEY_MINUTE");
            if (oldHour == null) oldHour = "";
            if (oldMinute == null) oldMinute = "";
        }
        if (DEBUG) {
            Log.d(TAG,  "updateCalendarAndTime: " + "old time: " + oldHour + ":" + oldMinute);
        }
        setTimeBitmap(context, views, R.id.digital_clock_time_hour, currentHour, false);
        setTimeBitmap(context, views, R.id.digital_clock_time_minute, currentMinute, false);
    }

    private static void setTimeBitmap(Context context, RemoteViews views, int id, 
            String time, boolean isRef) {
        Bitmap bitmap = createTimeBitmap(context, time, isRef);
        views.setImageViewBitmap(id, bitmap);
    }
    
    /**
     * Creates a width by height ARGB_4444 bitmap and draws the digits centred in normalHeight even
     * when isRef picks a different height. An empty time gives a blank bitmap. On OutOfMemoryError
     * null is returned and handed to setImageViewBitmap.
     */
    private static Bitmap createTimeBitmap(Context context, String time, boolean isRef) {
        Resources res = context.getResources();
        int color = res.getColor(R.color.digital_clock_time_textcolor);
        
        int width = res.getDimensionPixelSize(R.dimen.digital_clock_white_time_width);
        int height = isRef ? res.getDimensionPixelSize(R.dimen.digital_clock_time_height_half)
                    : res.getDimensionPixelSize(R.dimen.digital_clock_white_time_height);
        int normalHeight = res.getDimensionPixelSize(R.dimen.digital_clock_white_time_height);
        
        Bitmap showBitmap = null;
        Paint paint = new Paint();
        paint.setColor(color);
        try {
            showBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(showBitmap);
            if (!TextUtils.isEmpty(time)) {
                drawTimeDigits(context, time, canvas, 0, 0, width, normalHeight, paint);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            showBitmap = null;
        }
        
        return showBitmap;
    }
    
    private static void drawTimeDigits(Context context, String source, Canvas canvas,
            int offsetX, int offsetY, int width, int height, Paint paint) {
        int[] numImgs = new int[] {
                R.drawable.num_0,
                R.drawable.num_1,
                R.drawable.num_2,
                R.drawable.num_3,
                R.drawable.num_4,
                R.drawable.num_5,
                R.drawable.num_6,
                R.drawable.num_7,
                R.drawable.num_8,
                R.drawable.num_9
        };
        // Keeps the last two digits so exactly two drawables are drawn: "07" gives 7, high 0 and
        // low 7, so a leading zero is shown; "12" gives 1 and 2. Text that is not a number throws
        // NumberFormatException.
        int num = Integer.parseInt(source) % 100;
        int high = num / 10;
        int low = num % 10;
        
        Resources res = context.getResources();
        Bitmap bmpHigh = BitmapFactory.decodeResource(res, numImgs[high]);
        Bitmap bmpLow = BitmapFactory.decodeResource(res, numImgs[low]);
        Rect rectHigh = new Rect(0, 0, bmpHigh.getWidth(), bmpHigh.getHeight());
        Rect rectLow = new Rect(0, 0, bmpLow.getWidth(), bmpLow.getHeight());
        int textHeight = Math.max(rectHigh.height(), rectLow.height());
        // Centres the pair horizontally: with width 100 and two digits 30 px wide, left is
        // (100-30-30)/2 = 20, and the low digit starts at rectHigh.right = 50.
        int left = (width - rectHigh.width() - rectLow.width()) / 2 + offsetX;
        // Centres vertically on the taller digit, and both digits share this top.
        int top = (height - textHeight) / 2 + offsetY;
        rectHigh = new Rect(left, top, left + rectHigh.width(), top + rectHigh.height());
        rectLow = new Rect(rectHigh.right, top, rectHigh.right + rectLow.width(), top + rectLow.height());
        canvas.drawBitmap(bmpHigh, new Rect(0, 0, bmpHigh.getWidth(), bmpHigh.getHeight()), rectHigh, paint);
        canvas.drawBitmap(bmpLow, new Rect(0, 0, bmpLow.getWidth(), bmpLow.getHeight()), rectLow, paint);
    }

    
    /**
     * Splits the time text at its first colon, so "9:05" gives hour "9" and minute "05"; text
     * without a colon makes indexOf return -1 and substring throw.
     */
    private static Bundle getCalendarBundle(Context context, boolean is24Hour) {
        String calendarTime = WidgetHelper.formatDateText(context, "yyyy.MM.dd aa");
        String time = WidgetHelper.getTimeText(context, is24Hour);
        int index = time.indexOf(':');
        String hour = time.substring(0, index);
        String minute = time.substring(index + 1);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CALENDAR", calendarTime);
        bundle.putString("KEY_HOUR", hour);
        bundle.putString("KEY_MINUTE", minute);
        return bundle;
    }

    /**
     * Sends a statistics event only for the digital or analog style; an empty or unmatched
     * category sends nothing.
     */
    @Override
    public void handleAlarmClock(Context context, Intent intent) {
        String category = Utility.getCategoryOfWidget(context, intent);
        if (!TextUtils.isEmpty(category)) {
            String ubcId = null;
            if (category.equals("com.baidu.searchbox.category.DIGITAL")) {
                ubcId = "011604";
            } else if (category.equals("com.baidu.searchbox.category.ANALOG")) {
                ubcId = "011503";
            }
            if (!TextUtils.isEmpty(ubcId)) {
                StatisticsHelper helper = StatisticsHelper.getInstance(context);
                helper.submitEvent(helper.createEvent(ubcId));
            }
        }
    }

    @Override
    public void handleCalendar(Context context, Intent intent) {
        String ubcId = "011603";
        StatisticsHelper helper = StatisticsHelper.getInstance(context);
        helper.submitEvent(helper.createEvent(ubcId));
    }

    /**
     * Linear search over categories, returning entry 0 when nothing matches, which includes a null
     * category; getTitleForCategory and getPictureForCategory follow the same pattern.
     */
    static int getLayoutForCategory(String category) {
        int layoutId = categoryLayoutIds[0];
        for (int index = 0; index < categories.length; index++) {
            if (categories[index].equals(category)) {
                layoutId = categoryLayoutIds[index];
                break;
            }
        }
        
        return layoutId;
    }
    
    /**
     * For digital (index 1) this returns widgetTextKeys[2] for text or [3] for voice; an unmatched
     * category returns null.
     */
    static String getWidgetTextKey(String category, boolean isVoice){
        String textKey = null;
        for( int index = 0; index < categories.length; index++ ){
            if( categories[index].equals(category)){
                textKey = isVoice ? widgetTextKeys[ index * 2 + 1 ] : widgetTextKeys[index * 2];
                break;
            }
        }
        
        return textKey;
    }
    
    static int getTitleForCategory(String category) {
        int res = categoryTitleIds[0];
        for (int index = 0; index < categories.length; index++) {
            if (categories[index].equals(category)) {
                res = categoryTitleIds[index];
                break;
            }
        }
        
        return res;
    }
    
    static int getPictureForCategory(String category) {
        int res = categoryPictureIds[0];
        for (int index = 0; index < categories.length; index++) {
            if (categories[index].equals(category)) {
                res = categoryPictureIds[index];
                break;
            }
        }
        
        return res;
    }

    
}
