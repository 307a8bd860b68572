/*
 * Entry point for push payloads that arrive over the socket (dispatchPushMessage) and for fetched
 * payloads (dispatchFetchMessage). Both parse the JSON down to an object holding type, time, pos
 * and body, and hand it to dispatchByType, which forwards only type 2. handleMessage picks an
 * executor by the body's msg_type and asks it to parse the data object into a NotifyHolder. Socket
 * messages are then reported and shown as a notification that opens
 * MessageNotifyDispatcherActivity. Fetched messages are reported and dispatched directly. A
 * JSONException anywhere drops the message, with only a debug log.
 */
package com.baidu.searchbox.push.systemnotify;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.systemnotify.message.NotifyHolder;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息分发器
 */
public class PushMessageDispatcher {

    private static final boolean DEBUG = AppRuntime.DEBUG;

    /**
     * 推送消息分发
     */
    public void dispatchPushMessage(String message) {
        if (DEBUG) {
            Log.i("PushMsgSystemNotification", "dispatchPushMessage message:" + message);
        }

        // Null or empty payloads are ignored without logging.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                int errorCode = jsonObject.getInt("error_code");
                // Only error_code 100 is processed; other codes are dropped silently, and a
                // missing error_code throws and lands in the catch.
                if (errorCode == 100) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    dispatchByType(data, true);
                }
            } catch (JSONException jsonException) {
                if (DEBUG) {
                    Log.d("PushMsgSystemNotification", "Does not supported push messge：" + message);
                }
            }

        }
    }

    private void dispatchByType(JSONObject jsonObject, boolean isSocketMsg) throws JSONException {
        int type = jsonObject.getInt("type");
        long time = jsonObject.getLong("time");
        // pos is optional and defaults to 0; the executors' report then skips storage.
        int pos = jsonObject.optInt("pos");
        JSONObject body = jsonObject.getJSONObject("body");
        // msg_id is required even for types the switch ignores; if it is missing, the exception is
        // thrown before the switch.
        String msgId = body.getString("msg_id");
        switch (type) {
            case 2:
                handleMessage(body, time, type, msgId, pos, isSocketMsg);
                break;
            default:
                break;
        }
    }

    private void handleMessage(JSONObject body, long time, int type, String msgId, int pos,
                               boolean isSocketMsg) throws JSONException {
        int groupId = body.getInt("group_id");
        int msgType = body.getInt("msg_type");
        JSONObject data = body.getJSONObject("data");
        // minv is optional (empty string if absent) and is only forwarded into the notification
        // intent.
        String minv = data.optString("minv");

        // An unrecognised msg_type yields a null executor, and the message is dropped without a
        // log.
        NotifyHandler<NotifyHolder> executor = createExecutor(msgType);
        if (executor != null) {
            NotifyHolder holder = executor.parseMessage(msgId, groupId,
                    data, time, type, pos);
            if (isSocketMsg) {
                // The notification is shown either way; only the report step depends on the
                // foreground flag. Only the scene executor fills foreground from "fg".
                if (!MessageUtils.isForeground(holder.listener.foreground)) {
                    // 前列分发不处理展现
                    executor.report(holder);
                }
                showNotification(holder, minv);
            } else {
                executor.report(holder);
                executor.dispatch(holder);
            }
        }
    }

    /**
     * 显示通知栏消息
     */
    private void showNotification(NotifyHolder holder, String minv) {
        PushMsgManager.ServerPushMsg item = holder.listener;
        // An explicit activity intent, also pinned to this app's package, carries every field the
        // notification screen needs.
        Intent intent = new Intent(AppRuntime.getAppContext(), MessageNotifyDispatcherActivity.class);
        intent.setPackage(AppRuntime.getAppContext().getPackageName());
        intent.putExtra("msg_id", item.mMsgId);
        intent.putExtra("key_flag", item.foreground);
        intent.putExtra("opentype", item.mOpenType);
        intent.putExtra("o2o", item.o2oFrame);
        // If URL processing throws, the raw URL is used instead, so the notification still carries
        // a link.
        try {
            intent.putExtra("url", Utility.processUrl(AppRuntime.getAppContext(), item.mUrl));
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("PushMsgSystemNotification", "Utility.processUrl e:" + e);
            }
            intent.putExtra("url", item.mUrl);
        }
        intent.putExtra("extra_id", item.source);
        intent.putExtra("schema", item.mScheme);
        intent.putExtra("scene_type", item.sceneType);
        intent.putExtra("command", item.mCommand);
        intent.putExtra("minv", minv);
        // Fixed at 2, matching the only message type dispatchByType forwards.
        intent.putExtra("type", 2);
        intent.putExtra("cate_id", item.mCateId);
        Utility.startActivitySafely(AppRuntime.getAppContext(), intent);
    }

    /**
     * Maps msg_type 0 to scene, 2 to invoke and 3 to command, creating a new executor on each
     * call; any other value returns null.
     */
    private NotifyHandler<NotifyHolder> createExecutor(int msgType) {
        NotifyHandler<NotifyHolder> executor = null;
        switch (msgType) {
            case 0:
                executor = new SceneMessageExecutor();
                break;
            case 2:
                executor = new InvokeMessageExecutor();
                break;
            case 3:
                executor = new CommandMessageExecutor();
                break;
        }

        return executor;
    }


    /**
     * 拉取消息分发
     */
    public void dispatchFetchMessage(String message) {
        if (DEBUG) {
            Log.i("PushMsgSystemNotification", "dispatchFetchMessage message:" + message);
        }

        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Fetched payloads carry no error_code and hold the message object under "content"
                // instead of "data".
                JSONObject data = jsonObject.getJSONObject("content");
                // false sends the message down the report-then-dispatch path, with no
                // notification.
                dispatchByType(data, false);
            } catch (JSONException jsonException) {
                if (DEBUG) {
                    Log.d("PushMsgSystemNotification", "Does not supported push messge：" + message);
                }
            }
        }
    }
}
