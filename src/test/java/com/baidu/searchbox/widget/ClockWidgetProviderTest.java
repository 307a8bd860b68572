package com.baidu.searchbox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.Views;
import com.baidu.searchbox.config.Widgets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * A clock widget placed on the home screen turns digital a second later, by the CLOCK_UPDATE
 * alarm, and shows the date and the loading weather; the launcher opens its style picker, and the
 * picked style shows instead. The placed clock, digital or analog, shows its weather area and its
 * Search / Voice / Go row whole; Go opens home, the weather area what the action receiver opens, the
 * hour the calendar and the minute the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockWidgetProviderTest {

    @Test
    public void placedWidgetBecomesADigitalClock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = Shadows.shadowOf(manager).createWidget(ClockWidgetProvider.class,
                R.layout.digital_clock_widget_layout_without_title);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        android.app.PendingIntent clockUpdate = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && "com.baidu.searchbox.action.CLOCK_UPDATE".equals(
                    Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                clockUpdate = alarm.operation;
            }
        }

        // Robolectric's manifest receivers match actions only, so the alarm's intent (action, clock
        // category, widgetid data) goes to the receiver that the manifest filter resolves it to.
        app.sendBroadcast(new Intent(Shadows.shadowOf(clockUpdate).getSavedIntent())
                .setClass(app, ClockWidgetProvider.class));
        ShadowLooper.idleMainLooper();

        View widget = Shadows.shadowOf(manager).getViewFor(id);
        assertEquals(app.getString(R.string.dataLoading),
                ((TextView) widget.findViewById(R.id.widget_main_content)).getText().toString());
        assertEquals(android.text.format.DateFormat.format(app.getString(R.string.widget_time_format),
                System.currentTimeMillis()).toString(),
                ((TextView) widget.findViewById(R.id.widget_time)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placingTheClockOpensItsStylePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AttributeSet info = Widgets.offered(app).get(ClockWidgetProvider.class.getName());
        int id = Widgets.place(app, ClockWidgetProvider.class, info);

        // The launcher opens the configure activity that the provider info names, for the new id.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
        ActivityInfo picker = app.getPackageManager().resolveActivity(configure, 0).activityInfo;
        assertEquals(info.getAttributeValue(Widgets.ANDROID, "configure"), picker.name);
        assertTrue(picker.exported);
        configure.setClassName(app, picker.name).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ClockWidgetConfigure activity = Robolectric.buildActivity(ClockWidgetConfigure.class, configure).setup().get();
        ListView styles = (ListView) activity.findViewById(R.id.clock_widget_configure_list);
        for (int i = 0; i < styles.getChildCount(); i++) {
            if (app.getString(R.string.analog_clock_name).equals(((TextView) styles.getChildAt(i)).getText().toString())) {
                Taps.tap(styles.getChildAt(i));
            }
        }
        // A list's row takes its click once its pressed state has shown.
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());

        fireClockUpdates(app);
        View widget = Widgets.show(app, id, info);
        assertTrue(Views.findShown(widget, R.id.analog_clock).getHeight() > 0);
        // Below the face, the weather area and the Search / Voice / Go row act as on the digital clock.
        searchRowAndWeatherAreaOpenHome(app, widget);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placedClockShowsItsSearchRowAndItsTapsReachTheirReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's calendar and clock apps; starting any other activity fails, as on a phone.
        ComponentName calendar = new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
        ComponentName clock = new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(calendar);
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
        Shadows.shadowOf(app).checkActivities(true);
        AttributeSet info = Widgets.offered(app).get(ClockWidgetProvider.class.getName());
        int id = Widgets.place(app, ClockWidgetProvider.class, info);
        fireClockUpdates(app);
        View widget = Widgets.show(app, id, info);

        searchRowAndWeatherAreaOpenHome(app, widget);
        assertEquals(calendar, tapToReceiver(app, Views.findShown(widget, R.id.digital_clock_time_hour),
                ClockWidgetProvider.class).getComponent());
        assertEquals(clock, tapToReceiver(app, Views.findShown(widget, R.id.digital_clock_time_minute),
                ClockWidgetProvider.class).getComponent());
    }

    /**
     * The weather area and the Search / Voice / Go row have the height they need and end inside the
     * widget; Go opens home and, with no weather yet and auto refresh on (as installed), so does the weather area.
     */
    private static void searchRowAndWeatherAreaOpenHome(Application app, View widget) throws Exception {
        View go = Views.findShown(widget, R.id.clock_widget_search_area_gosearch);
        View area = Views.findShown(widget, R.id.widget_text_area);
        for (View part : new View[] {(View) go.getParent(), area}) {
            int shown = part.getHeight();
            part.measure(View.MeasureSpec.makeMeasureSpec(part.getWidth(), View.MeasureSpec.EXACTLY), 0);
            assertEquals(part.getMeasuredHeight(), shown);
            assertTrue(part.getBottom() <= widget.getHeight());
        }
        assertEquals(MainActivity.class.getName(), tapToReceiver(app, go, WidgetActionReceiver.class).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), tapToReceiver(app, area, WidgetActionReceiver.class).getComponent().getClassName());
    }

    /**
     * Taps the view and hands its broadcast to the receiver that the manifest resolves it to, a new
     * instance as Android makes (Robolectric matches manifest receivers by action only, and hands an
     * explicit broadcast also to the app's registered ClockWidgetProvider); returns the activity started.
     */
    private static Intent tapToReceiver(Application app, View view, Class<? extends BroadcastReceiver> receiver)
            throws Exception {
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        Taps.tap(view);
        Intent tap = shadowApp.getBroadcastIntents().get(shadowApp.getBroadcastIntents().size() - 1);
        assertEquals(receiver.getName(), app.getPackageManager().queryBroadcastReceivers(tap, 0).get(0).activityInfo.name);
        receiver.getDeclaredConstructor().newInstance().onReceive(app, tap);
        ShadowLooper.idleMainLooper();
        return shadowApp.getNextStartedActivity();
    }

    /**
     * Fires the clock update alarms in time order, each to the clock receiver that its manifest
     * filter resolves it to (Robolectric matches manifest receivers by action only).
     */
    private static void fireClockUpdates(Application app) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(Shadows.shadowOf(alarms).getScheduledAlarms());
        Collections.sort(scheduled);
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent update = alarm.operation == null ? null : Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (update != null && "com.baidu.searchbox.action.CLOCK_UPDATE".equals(update.getAction())) {
                app.sendBroadcast(new Intent(update).setClass(app, ClockWidgetProvider.class));
                ShadowLooper.idleMainLooper();
            }
        }
    }
}
