/*
 * Entry point for reporting a user action to the growth system. Events are dropped unless there is
 * a context, an event id and a logged-in account. An accepted event gets the account uid and the
 * current time and is handed to GrowthProcessor, which queues it on its worker thread.
 */
package com.baidu.searchbox.growth;

import android.content.Context;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.config.SearchBoxConfig;

/**
 * 成长体系打点类
 */
public class GrowthEventReporter {

    private static final boolean DEBUG = SearchBoxConfig.isDebug();

    /**
     * 发送事件到成长体系
     */
    public static void reportEvent(String eventid, Context context) {
        // Same as a delayed report with delay 0.
        reportEventDelayed(eventid,context,0);
    }

    public static void reportEventDelayed(String eventid, Context context,long delay) {

        if (DEBUG){
            Log.i("Growth", "onEvent eventId:"+eventid +",context:"+context+"delay:"+delay);
        }
        // Null input is ignored silently and nothing is recorded.
        if (context == null || eventid == null) {
            return;
        }
        BoxAccountManager accountManager = AccountManager2.getBoxAccountManager(context.getApplicationContext());
        // Events from logged-out users are discarded, not kept for later.
        if (!accountManager.isLogin()) {
            return;
        }
        String appid = accountManager.getSession("BoxAccount_uid");
        // The event time is taken now, at report time, not after the delay; the delay travels
        // separately to the event task.
        long curTime = System.currentTimeMillis();

        GrowthProcessor.getInstance().recordEvent(eventid, curTime, appid,delay,context);
    }
}
