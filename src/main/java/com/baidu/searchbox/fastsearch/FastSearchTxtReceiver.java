/*
 * Opens the search screen in fast-search mode when a valid broadcast arrives, after first
 * recording whether this app was in the foreground. The optional source extra is forwarded, and a
 * statistics event is logged after the activity is started.
 */
package com.baidu.searchbox.fastsearch;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.FastSearchUtils;

import java.util.List;

public class FastSearchTxtReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!IntentUtils.isInvalidIntent(intent)) {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            // Only the topmost task is requested; a null or empty list is treated as launched from
            // the background.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
            // true when this app is not the one on top
            FastSearchUtils.setLaunchedFromBackground(infos == null || infos.size() <= 0 || !TextUtils.equals(infos.get(0).baseActivity.getPackageName(), context.getPackageName()));
            Intent target = new Intent(context, SearchActivity.class);
            String source = intent.getStringExtra("search_source");
            // A null or empty source is not copied, so the target then carries no search_source
            // extra at all.
            if (!TextUtils.isEmpty(source)) {
                target.putExtra("search_source", source);
            }
            target.putExtra("isFastSearch", true);
            target.addFlags(268435456);
            context.startActivity(target);
            // Logged after startActivity, so a throwing start skips the event.
            StatisticsHelper.addEvent(context, "017001");

        }
    }
}
