/*
 * Turns widget click broadcasts into activity launches and usage statistics. onReceive matches the
 * intent's action against a fixed set of strings. Most branches build a target intent through a
 * helper, and some also report a statistic derived from the widget category in the incoming
 * intent. The STATISTIC action only sends the event id it carries. Any target built is launched at
 * the end through Utility.startActivitySafely; an unknown action builds and launches nothing. All
 * targets carry FLAG_ACTIVITY_NEW_TASK, because they are started from a receiver's context rather
 * than an activity.
 */
package com.baidu.searchbox.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.OpenDingWidgetRefreshActivity;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.AutoRefreshSettings;
import com.baidu.searchbox.home.feed.widget.weather.HomeWeatherManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

import java.util.Set;

public class WidgetActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, so an intent without one falls through every
        // branch and nothing starts.
        String action = intent.getAction();
        Intent targetIntent = null;
        if (TextUtils.equals(action, "com.baidu.searchbox.intent.action.BOX_VOICE_SEARCH")) {
            targetIntent = createVoiceSearchIntent(context);
        } else if (TextUtils.equals(action, "com.baidu.searchbox.intent.action.BOX_CATAGORY_SEARCH")) {
            targetIntent = createMainIntent(context);
            // The statistic is read from the incoming intent, so it reflects the tapped widget's
            // category even though the target is always MainActivity.
            reportCategoryStatistic(context, intent);
        } else if (TextUtils.equals(action, "com.baidu.searchbox.intent.action.BOX_INPUT_SEARCH")) {
            targetIntent = new Intent(context, SearchActivity.class);
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.FROM_WIDGET_PROVIDER")) {
            targetIntent = createWidgetProviderIntent(context, intent);
            reportWidgetProviderStatistic(context, intent);
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.WIDGET_SEARCH")) {
            targetIntent = createWidgetSearchIntent(context, intent);
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.STATISTIC")) {
            // Only a non-empty ubId extra is sent; a missing or empty one is ignored.
            String ubId = intent.getStringExtra("ubId");
            if (!TextUtils.isEmpty(ubId)) {
                StatisticsHelper statisticsHelper = StatisticsHelper.getInstance(context);
                statisticsHelper.sendStatisticData(statisticsHelper.buildStatisticData(ubId));
            }
        }

        // targetIntent stays null for the STATISTIC action and for unmatched actions, so those
        // launch nothing.
        if (targetIntent != null) {
            Utility.startActivitySafely(context, targetIntent);
        }
    }

    private Intent createVoiceSearchIntent(Context context) {
        // An implicit intent, resolved by whichever component declares this action; unlike the
        // providers' voice buttons, it carries no widget id data.
        Intent intent = new Intent("com.baidu.searchbox.plugin.action.VOICESEARCH_FROM_WIDGET");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private Intent createMainIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Restricts resolution to this app's package in addition to naming the class.
        intent.setPackage(context.getPackageName());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private Intent createWidgetSearchIntent(Context context, Intent src) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.setPackage(context.getPackageName());
        Set<String> categories = src.getCategories();
        if (categories != null) {
            for (String category : categories) {
                intent.addCategory(category);
            }
        }

        if (src.getData() != null) {
            intent.setData(src.getData());
        }

        intent.putExtras(src.getExtras());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private void reportCategoryStatistic(Context context, Intent intent) {
        Set<String> categories = intent.getCategories();
        // An intent with no categories is skipped before Utility.getCategoryOfWidget is consulted.
        if (categories != null && categories.size() > 0) {
            final String category = Utility.getCategoryOfWidget(context, intent);
            if (!TextUtils.isEmpty(category)) {
                // Only the four listed categories map to an event id; any other category leaves
                // ubId null and nothing is sent.
                String ubId = null;
                if (category.equals("com.baidu.searchbox.category.DIGITAL")) {
                    ubId = "011608";
                } else if (category.equals("com.baidu.searchbox.category.ANALOG")) {
                    ubId = "011510";
                } else if (category.equals("com.baidu.searchbox.category.Search")) {
                    ubId = "011203";
                } else if (category.equals("com.baidu.searchbox.category.TRANS_SEARCH")) {
                    ubId = "013103";
                }
                if (!TextUtils.isEmpty(ubId)) {
                    StatisticsHelper statisticsHelper = StatisticsHelper.getInstance(context);
                    statisticsHelper.sendStatisticData(statisticsHelper.buildStatisticData(ubId));
                }
            }
        }
    }

    private void reportWidgetProviderStatistic(Context context, Intent intent) {
        String ubId = null;
        String category = null;
        // This repeats the caller's action check, so the method reports nothing when reached with
        // any other action.
        if ("com.baidu.searchbox.action.FROM_WIDGET_PROVIDER".equals(intent.getAction())) {
            Set<String> categories = intent.getCategories();
            if (categories != null && categories.size() > 0) {
                String widgetCategory = Utility.getCategoryOfWidget(context, intent);
                if (!TextUtils.isEmpty(widgetCategory)) {
                    if (widgetCategory.equals("com.baidu.searchbox.category.DIGITAL")) {
                        ubId = "011607";
                        category = "DIGITAL";
                    } else if (widgetCategory.equals("com.baidu.searchbox.category.ANALOG")) {
                        ubId = "011506";
                        category = "ANALOG";
                    } else if (widgetCategory.equals("com.baidu.searchbox.category.TRANSPARENT")) {
                        ubId = "011306";
                        category = "TRANSPARENT";
                    } else if (widgetCategory.equals("com.baidu.searchbox.category.WOOD")) {
                        ubId = "011406";
                        category = "WOOD";
                    }
                    StatisticsHelper.recordEvent(context, ubId);
                }
            }
            // Recorded whenever the action matches, with the short category name, or null when no
            // listed category was found.
            StatisticsHelper.recordEventWithExtra(context, "020101", category);
        }
    }

    private Intent createWidgetProviderIntent(Context context, Intent intent) {
        Intent i = null;
        // Weather data comes first: its command is used when it yields a usable intent. Otherwise
        // a fixed activity is chosen by the auto-refresh setting.
        HomeWeatherManager.WeatherData weatherInfo = HomeWeatherManager.getInstance()
                .getWeatherData();
        if (weatherInfo != null) {
            Intent temp = Utility.parseCommand(context, weatherInfo.cmd);

            // The parsed command is kept only if Utility.isIntentAvailable accepts it; otherwise
            // the fallback below applies.
            if (Utility.isIntentAvailable(context, temp)) {
                i = temp;
            }
        }

        if (i == null) {
            // With auto-refresh disabled, the tap opens OpenDingWidgetRefreshActivity; with it
            // enabled, the tap opens MainActivity.
            if (!AutoRefreshSettings.getInstance(context).isAutoRefreshEnabled()) {
                i = new Intent();
                i.setClassName(context.getPackageName(), OpenDingWidgetRefreshActivity.class.getName());
            } else {
                i = new Intent();
                i.setClassName(context.getPackageName(), MainActivity.class.getName());
            }
        }

        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return i;
    }

}
