package com.baidu.searchbox.widget;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * A clock widget placed on the home screen turns digital a second later, by the CLOCK_UPDATE
 * alarm, and shows the date and the loading weather.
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
}
