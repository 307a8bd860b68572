/*
 * Handles a tap on one row of the clock widget's configuration list. The tapped item's category
 * string goes into a broadcast PendingIntent for the widget being configured, and is also recorded
 * as a statistic. An RTC alarm set to the current time then fires that broadcast at once. Finally
 * the configuration activity returns RESULT_OK with the widget id and closes, which the host
 * requires before it keeps the new widget.
 */
package com.baidu.searchbox.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ClockItemClickListener implements AdapterView.OnItemClickListener {

    final ClockWidgetConfigure configure;

    ClockItemClickListener(ClockWidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at the tapped position is cast to String and used as the category, both in this
        // broadcast and in the statistic below.
        PendingIntent pi = WidgetUpdateManager.getBroadcastPendingIntent(this.configure,
                this.configure.appWidgetId, null, "com.baidu.searchbox.action.CLOCK_UPDATE",
                (String) this.configure.mListView.getItemAtPosition(position));
        this.configure.recordCategoryStat(
                (String) this.configure.mListView.getItemAtPosition(position));
        // update the widget immediately
        ((AlarmManager) this.configure.getSystemService(Context.ALARM_SERVICE)).set(
                AlarmManager.RTC, System.currentTimeMillis(), pi);
        // Without RESULT_OK and the echoed EXTRA_APPWIDGET_ID, the host treats configuration as
        // cancelled and drops the widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.configure.appWidgetId);
        this.configure.setResult(Activity.RESULT_OK, resultValue);
        this.configure.finish();
    }

}
