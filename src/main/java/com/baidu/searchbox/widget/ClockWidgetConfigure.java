/*
 * Activity that lets the user pick a clock style for a widget that is being placed. On creation it
 * presets a cancelled result and shows a list fed by ClockWidgetAdapter, whose clicks go to
 * ClockItemClickListener. It then reads the widget id from the launching intent, cancels any
 * pending delayed CLOCK_UPDATE alarm for that id, and locks provider updates for the id while the
 * screen is open. onDestroy releases that lock, and recordCategoryStat sends one statistics event
 * for each recognised style.
 */
package com.baidu.searchbox.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;

public class ClockWidgetConfigure extends BaseActivity {
    private static final String TAG = ClockWidgetConfigure.class.getSimpleName();
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the extra; onDestroy passes whatever value
     * is held here to unlockUpdate.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private ListAdapter mAdapter = new ClockWidgetAdapter(ClockWidgetConfigure.this);
    private AdapterView.OnItemClickListener itemClickListener = new ClockItemClickListener(
            ClockWidgetConfigure.this) ;

    ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!IntentUtils.isInvalidActivity(this)) {
            // Presetting RESULT_CANCELED means backing out without a choice reports the widget as
            // not configured, and returning the launching intent keeps the widget id in the
            // result.
            setResult(RESULT_CANCELED, getIntent());
            setContentView(R.layout.clock_widget_configure);
            mListView = (ListView) findViewById(R.id.clock_widget_configure_list);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(itemClickListener);

            Bundle extras = getIntent().getExtras();
            if (extras != null)
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);

            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
                finish();
            else {
                // Built with the same id, action, null apk and digital category as the alarm
                // ClockWidgetProvider.onUpdate sets for an unstyled widget, so cancel removes that
                // alarm before it can save the digital style on its own.
                PendingIntent pint = WidgetUpdateManager.getBroadcastPendingIntent(this,
                        appWidgetId,
                        null,
                        "com.baidu.searchbox.action.CLOCK_UPDATE",
                        ClockWidgetProvider.categories[ClockWidgetProvider.CategoryEnum.digital.ordinal()]);
                ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pint);
            }
            // ClockWidgetProvider.onUpdate checks this lock and schedules no delayed CLOCK_UPDATE
            // alarm for the id while it is held.
            WidgetUpdateManager.lockUpdate(this, ClockWidgetProvider.class, appWidgetId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WidgetUpdateManager.unlockUpdate(this, ClockWidgetProvider.class, appWidgetId);
    }

    /**
     * A category matching neither style leaves ubc null, and TextUtils.isEmpty(null) is true, so
     * no event is sent; a null category throws on equals.
     */
    final void recordCategoryStat(String category) {
        String ubc = null;
        if (category.equals(ClockWidgetProvider.categories[ClockWidgetProvider.CategoryEnum.analog.ordinal()])) {
            ubc = "011501";//clock widget config analog selection
        } else if (category.equals(ClockWidgetProvider.categories[ClockWidgetProvider.CategoryEnum.digital.ordinal()])) {
            ubc = "011601";//clock widget config digit selection
        }
        if (!TextUtils.isEmpty(ubc)) {
            StatisticsHelper.onEvent(getApplicationContext(), ubc);
        }
    }
}
