/*
 * Records which entry point launched MainActivity. It maps the intent action to an origin label
 * and logs it as event "010119". Notification launches get extra events, and launches from recent
 * history are skipped.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class LaunchIntentStatsTask implements Runnable {
    final MainActivity activity;
    final Intent intent;

    LaunchIntentStatsTask(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 1048576 is 0x100000, Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY. Intents carrying it
        // record nothing at all.
        if ((this.intent.getFlags() & 1048576) == 0) {
            String action = this.intent.getAction();
            // str stays null for HOME and for unknown actions. TextUtils.isEmpty(null) is true, so
            // those cases log no origin value.
            String str = null;
            if (TextUtils.equals(action, "android.intent.action.MAIN")) {
                str = "origin_launcher";
            } else if (TextUtils.equals(action, "com.baidu.searchbox.action.HOME")
                    && this.intent.getBooleanExtra("notification_src", false)) {
                // A HOME intent from a notification logs only "012306". A HOME intent without that
                // extra logs nothing.
                StatisticsHelper.onEvent(this.activity, "012306");
            } else if (TextUtils.equals(action, "com.baidu.searchbox.action.SEARCH")) {
                str = "origin_open_search";
            } else if (TextUtils.equals(action, "com.baidu.searchbox.action.VIEW")) {
                str = "origin_open_view";
                // A VIEW launch from a notification lowers the push new-message count by 1 and
                // logs "012307". It then still logs "origin_open_view" below, which makes three
                // calls in total.
                if (this.intent.getBooleanExtra("launch from notification", false)) {
                    PushMsgManager.getInstance(this.activity.getApplicationContext()).subtractNewMsgNum(1);
                    StatisticsHelper.onEvent(this.activity, "012307");
                }
            } else if (TextUtils.equals(action, "com.baidu.searchbox.action.VOICE_SEARCH_RESULTS")) {
                str = "origin_open_vsearch";
            } else if (TextUtils.equals(action, "com.baidu.searchbox.action.FASTSEARCH")) {
                str = "origin_fastsearch";
            }
            if (!TextUtils.isEmpty(str)) {
                StatisticsHelper.onEventWithValue(this.activity.getApplicationContext(), "010119", str);
            }
        }
    }
}
