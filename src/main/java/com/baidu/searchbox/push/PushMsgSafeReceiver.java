/*
 * Receives callbacks from the push service SDK: bind results, pass-through messages and
 * notification clicks. A successful bind registers the channel and user ids with ImSdkManager.
 * When either id differs from what PushUtil stored, it saves both and starts PushIntentService to
 * register the user info. A failed bind clears the access token and binds again, at most three
 * times within a 100-minute window. Pass-through messages go to PushIntentService, clicks go to
 * TaskScheduler as a PushNotifyRunnable, and the unbind and tag callbacks do nothing.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.imsdk.ImSdkManager;

import java.util.List;

/**
 * This is the main receiver for BIND message
 * 
 */
public class PushMsgSafeReceiver extends PushMessageReceiver {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private static Context mContext = null;
    /**
     * These fields are static, so the retry count and the time of the last retry carry over
     * between receiver instances.
     */
    private static int bindRetryCount = 0;
    private static long lastBindRetryTime = 0;

    public PushMsgSafeReceiver() {
    }

    @Override
    public void onBind(final Context context, int errorCode, String appId,
            String userId, String channelId, String requestId) {
        if (DEBUG) {
            Log.d("PushMsgSafeReceiver", "PushMsgSafeReceiver>>> onBind:" + errorCode +
                    "_" + appId + "_" + userId + "_" + channelId + "_" + requestId);
        }

        StartupSpeedStats.getInstance().markStartNotFromLauncher();

        mContext = context;
        //绑定成功
        if (errorCode == 0) {
            ImSdkManager.getInstance(mContext).registerNotify(channelId, userId,
                    "YOUR_IMPUSH_APP_ID");
            // Saving the ids and re-registering happen only when the channel or user id changed,
            // so a repeated bind with the same ids skips the service call.
            if (!PushUtil.getChannelId(mContext).equals(channelId)
                    || !PushUtil.getUserId(mContext).equals(userId)) {
                PushUtil.setChannelId(mContext, channelId);
                PushUtil.setUserId(mContext, userId);

                Intent intent = new Intent("com.baidu.searchbox.action.common.REGIST_USER_INFO");
                intent.setClassName(context.getPackageName(), PushIntentService.class.getName());
                context.startService(intent);

                // The bind date records when the current ids were saved; it is reset to 0 once
                // retries run out.
                PushUtil.setBindDate(mContext, System.currentTimeMillis());
                PushUtil.resetHuawei75Update(mContext);
            }
        } else { //绑定失败，清除accessToken,重新执行绑定
            //重置轮询绑定时间
            if (System.currentTimeMillis() - lastBindRetryTime > 100 * 60 * 1000) {
                bindRetryCount = 0;
            }
            // Three retries are allowed per window: failures at minutes 0, 1 and 2 each trigger a
            // rebind, a fourth at minute 3 only zeroes the bind date, and one at minute 103 starts
            // the count over.
            if (bindRetryCount < 3) {
                PushUtil.setPushAccessToken(mContext, "");
                PushServiceManager.getInstance(mContext).bindPushService();
                // The retry time is updated on each retry, so the 100-minute window is measured
                // from the latest retry rather than the first.
                lastBindRetryTime = System.currentTimeMillis();
                bindRetryCount++;
            } else {
                //绑定失败恢复状态作废
                PushUtil.setBindDate(mContext, 0);
            }
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        //透传消息的处理
        if (DEBUG) {
            Log.d("PushMsgSafeReceiver", "PushMsgSafeReceiver>>> onMessage:" + message + "_" + customContentString);
        }

        //交由PushIntentService处理
        Intent intent = new Intent("com.baidu.searchbox.action.common.PUSH_MESSAGE");
        // Only the message body is forwarded; customContentString appears in the debug log but is
        // not passed on.
        intent.setClassName(context.getPackageName(), PushIntentService.class.getName());
        intent.putExtra("message", message);
        context.startService(intent);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
            String customContentString) {
        //消息送达客户端时的消息提示
    }

    @Override
    public void onNotificationClicked(final Context context, String title, 
            String description, String customContent) {
        //通知点击事件
        if (DEBUG) {
            Log.d("PushMsgSafeReceiver", "onNotificationClicked>> params:" + title + "_"
                    + description + "_" + customContent);
        }

        // Click handling is handed to TaskScheduler under the name notify_dispatcher instead of
        // running inside the callback.
        TaskScheduler.execute(new PushNotifyRunnable(this, customContent),
                "notify_dispatcher");
    }
}
