package com.baidu.searchbox.push.task;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.TimerServiceManager;
import com.baidu.searchbox.push.PushIntentService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the scheduled push tasks (push type 1). A task carries a name, a delay and a period in
 * seconds and a "data" message body; it is put on the app's timer (TimerServiceManager) and, each
 * time it fires, its body comes back to PushIntentService as a notification message (type 2),
 * so a scheduled task shows its message later, and again every period when the period is not 0.
 * A task whose name is already scheduled is not added twice.
 */
public final class PushTaskScheduler {
    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "PushTaskScheduler";

    /** How many times a periodic task repeats at most. */
    private static final long MAX_REPEATS = 100;

    private static volatile PushTaskScheduler sInstance;

    private PushTaskScheduler() {
    }

    public static PushTaskScheduler getInstance() {
        if (sInstance == null) {
            synchronized (PushTaskScheduler.class) {
                if (sInstance == null) {
                    sInstance = new PushTaskScheduler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Schedules the task taskName: first after delay seconds, then every period seconds
     * (once only when period is 0). Returns false when the timer refused it.
     */
    public boolean dispatchTask(Context context, long timeStamp, String taskName, String msgId,
            long delay, long period, String data) {
        final Context appContext = context.getApplicationContext();
        TimerServiceManager timer = TimerServiceManager.getInstance(appContext);
        Runnable runnable = new PushTaskRunnable(appContext, timeStamp, msgId, data);
        TimerServiceManager.OneTimeDelayTask task = timer.new OneTimeDelayTask(delay * 1000L,
                period * 1000L, period > 0 ? MAX_REPEATS : 1, taskName, runnable, false);
        boolean added = timer.addTask(task);
        if (DEBUG) {
            Log.d(TAG, "dispatchTask " + taskName + " delay:" + delay + " period:" + period
                    + " added:" + added);
        }
        return added;
    }

    /** Hands the task's body to PushIntentService as a type 2 push message. */
    static final class PushTaskRunnable implements Runnable {
        private final Context mContext;
        private final long mTimeStamp;
        private final String mMsgId;
        private final String mData;

        PushTaskRunnable(Context context, long timeStamp, String msgId, String data) {
            mContext = context;
            mTimeStamp = timeStamp;
            mMsgId = msgId;
            mData = data;
        }

        @Override
        public void run() {
            try {
                JSONObject body = new JSONObject(mData);
                if (!body.has("msg_id") && mMsgId != null) {
                    body.put("msg_id", mMsgId);
                }
                JSONObject data = new JSONObject();
                data.put("type", 2);
                data.put("time", mTimeStamp);
                data.put("body", body);
                JSONObject root = new JSONObject();
                root.put("error_code", 100);
                root.put("data", data);
                Intent intent = new Intent("com.baidu.searchbox.action.common.PUSH_MESSAGE");
                intent.setClass(mContext, PushIntentService.class);
                intent.putExtra("message", root.toString());
                mContext.startService(intent);
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.d(TAG, "bad task data: " + mData);
                }
            }
        }
    }
}
