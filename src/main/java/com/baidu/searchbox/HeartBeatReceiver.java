/*
 * Broadcast receiver that SearchBoxApp.registerHeartBeatReceiver registers; it reacts only to the
 * HEART_BEAT action, by running TimerServiceManager's schedule for the receiving context.
 */
package com.baidu.searchbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;

class HeartBeatReceiver extends BroadcastReceiver {
    final SearchBoxApp app;

    HeartBeatReceiver(SearchBoxApp app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals accepts null, so an intent without an action is ignored rather than
        // throwing.
        if (TextUtils.equals(action, "com.baidu.searchbox.action.HEART_BEAT")) {
            if(SearchBoxApp.DEBUG){
                Log.d("SearchBox", "HeartBeatReceiver, onreceive");
            }
            TimerServiceManager.getInstance(context).runSchedule();
        }
    }

}
