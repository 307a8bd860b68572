/*
 * Builds the translucent search widget and counts how often it is added or removed, mirroring the
 * plain search widget. It uses the trans_search_widget layout and the TRANS_SEARCH category, and
 * it keeps its own preference key prefix and event ids, so the two widgets are counted separately.
 * For each id passed to onUpdate, it wires a category-search broadcast button, a text box opening
 * MainActivity and a voice button, then pushes the views. onDeleted clears the per-id marker and
 * records a removal for each id.
 */
package com.baidu.searchbox.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;

public class TransSearchWidgetProvider extends AppWidgetProvider {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An empty id array draws nothing and reportWidgetAdded then sends nothing.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews view = new RemoteViews(context.getPackageName(),
                    R.layout.trans_search_widget);

            setupWidget(context, appWidgetManager, view, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, view);
        }

        reportWidgetAdded(context, appWidgetIds);
    }

    private void setupWidget(Context context, AppWidgetManager appWidgetManager, RemoteViews view,
            final int appWidgetId) {
        if (DEBUG) {
            Log.d("TransSearchWidgetProvider", "setupSearchWidget()");
        }

        PendingIntent searchButton = PendingIntent.getBroadcast(context, 0,
                WidgetHelper.createWidgetIntent(context, appWidgetId,
                        "com.baidu.searchbox.intent.action.BOX_CATAGORY_SEARCH",
                        "com.baidu.searchbox.category.TRANS_SEARCH"), 0);
        view.setOnClickPendingIntent(R.id.widget_gosearch, searchButton);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("com.baidu.searchbox.action.FROM_WIDGET_PROVIDER");
        intent.putExtra("search_source", "widget_transbox_txt");
        // The TRANS_SEARCH category travels with the intent, so MainActivity can tell this
        // widget's taps from the plain search widget's.
        intent.addCategory("com.baidu.searchbox.category.TRANS_SEARCH");
        intent.putExtra("appWidgetId", appWidgetId);

        int widgetTextBgFlag = 0;
        // The widget id is used as request code because this intent carries no data URI, and
        // matching ignores extras; flag 0 keeps the extras of any existing match.
        PendingIntent inputInWidget = PendingIntent.getActivity(context, appWidgetId, intent,
                widgetTextBgFlag);
        view.setOnClickPendingIntent(R.id.widget_textinput, inputInWidget);

        intent = new Intent("com.baidu.searchbox.plugin.action.VOICESEARCH_FROM_WIDGET");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The widget id in the data separates each widget's voice PendingIntent even though the
        // request code is 0.
        intent.setData(Uri.parse("widgetid://" + appWidgetId));
        PendingIntent voiceButton = PendingIntent.getActivity(context, 0, intent, 0);
        view.setOnClickPendingIntent(R.id.widget_voice_btn, voiceButton);
    }

    private void reportWidgetAdded(Context context, int[] appWidgetIds) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context
                .getApplicationContext());
        for (int appWidgetId : appWidgetIds) {
            // An absent key reads as true: the first update per id sends the event and stores
            // false, so repeated updates for the same id are not counted again.
            if (pref.getBoolean("statistic_add_trans_search_widget_" + appWidgetId, true)) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("statistic_add_trans_search_widget_" + appWidgetId,
                        false);
                editor.commit();
                StatisticsHelper.recordEvent(context, "013101");
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        reportWidgetRemoved(context, appWidgetIds);
        super.onDeleted(context, appWidgetIds);
    }

    private void reportWidgetRemoved(Context context, int[] appWidgetIds) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context
                .getApplicationContext());
        for (int appWidgetId : appWidgetIds) {
            // Only a stored marker is removed; an id never seen in onUpdate causes no preference
            // write.
            if (pref.contains("statistic_add_trans_search_widget_" + appWidgetId)) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("statistic_add_trans_search_widget_" + appWidgetId);
                editor.commit();
            }
            // Recorded for every deleted id, independent of whether an "added" event was sent for
            // it.
            StatisticsHelper.recordEvent(context, "013102");
        }
    }

}
