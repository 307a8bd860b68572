/*
 * Handles two broadcast actions about push notifications by forwarding them to PushIntentService.
 * For a notification expiry it passes on the push payload and the id. For a deleted notification
 * it forwards all extras so the cache can be cleared, and records a statistics event with the
 * type, subtype and message id. Any other action is ignored.
 */
package com.baidu.searchbox.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class PushMsgReceiver extends BroadcastReceiver {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static Context mContext = null;
    private static int bindRetryCount = 0;
    private static long lastBindRetryTime = 0;
    private boolean mReceiverFlag = false;

    public PushMsgReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG) {
            Log.d("PushMsgReceiver", ">>> Receive intent: \r\n" + intent);
        }
        // Keeps the context in a static field, which the statistics call below uses.
        mContext = context;
        String action = intent.getAction();
        if ("com.baidu.searchbox.action.common.NOTIFICATION.EXPIRE".equals(action)) {
            Intent sIntent = new Intent("com.baidu.searchbox.action.common.PUSH_MESSAGE_EXPIRE");
            sIntent.setClassName(context.getPackageName(), PushIntentService.class.getName());
            sIntent.putExtra("push", intent.getStringExtra("push"));
            // A missing id extra is forwarded as 0.
            sIntent.putExtra("id", intent.getIntExtra("id", 0));
            context.startService(sIntent);
        } else if ("com.baidu.searchbox.action.common.PUSH_NOTIFICATION_DELETE".equals(action)) {
            Intent sIntent = new Intent("com.baidu.searchbox.action.common.PUSH_CACHE_CLEAR");
            sIntent.setClassName(context.getPackageName(), PushIntentService.class.getName());
            // Copies every extra of the incoming intent, including type, sub_type and msg_id.
            sIntent.putExtras(intent);
            context.startService(sIntent);
            
            // A missing type or sub_type is logged as -1, and an absent or empty msg_id as the
            // string "-1", so the event always carries three values.
            int type = intent.getIntExtra("type", -1);
            int subType = intent.getIntExtra("sub_type", -1);
            String msgId = intent.getStringExtra("msg_id");
            List<String> values = new ArrayList<String>();
            values.add(String.valueOf(type));
            values.add(String.valueOf(subType));
            if (TextUtils.isEmpty(msgId)) {
                values.add("-1");
            } else {
                values.add(msgId);
            }
            StatisticsHelper.addEventValues(mContext, "012303", values);
        }
    }
}
